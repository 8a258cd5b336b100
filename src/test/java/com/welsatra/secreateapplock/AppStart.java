package com.welsatra.secreateapplock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

// The start command (README): builds the launcher activity from the manifest and follows the screens it starts
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    static Activity launch() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // background tasks finish before the next step
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ActivityInfo info = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
        String name = info.targetActivity != null ? info.targetActivity : info.name;
        return open(intent.setClassName(context, name));
    }

    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println(screen.getName() + " " + texts);
        return activity;
    }

    static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    // runs the delayed posts, then the next screen the app started (account pickers and settings pages are not ours)
    static Intent next() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void freshInstall() throws Exception {
        List<String> screens = new ArrayList<>();
        Activity screen = launch(), last = null;
        while (screen != null) {
            screens.add(screen.getClass().getSimpleName());
            last = screen;
            Intent intent = next();
            screen = intent == null ? null : open(intent);
        }
        assertEquals(List.of("SplashScreenActivity", "GetPrivacyPolicyActivity"), screens);
        last.findViewById(R.id.txtTermsCondition).performClick(); // the policy text opens the privacy policy
        assertEquals(Intent.ACTION_VIEW, shadowOf(last).getNextStartedActivity().getAction());
    }
}
