package com.welsatra.secreateapplock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvirio.service.Foreground;
import com.miralio.activity.ConfirmPattern2Lock;
import com.miralio.activity.PatternLockActivity;
import com.miralio.activity.SavePattern2LockActivty;
import com.welsatra.secreateapplock.language.LanguageSelectActivity;
import com.welsatra.secreateapplock.utils.AppUtils;
import com.welsatra.secreateapplock.utils.PrefsHelper;

import database.AppLockDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;

// The first run as a new user, from the launcher on: setup, then a second start asks for the lock
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    Context context = RuntimeEnvironment.getApplication();

    Activity go(Class<? extends Activity> expected) throws Exception {
        Intent intent = AppStart.next();
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        return AppStart.open(intent);
    }

    void installApp(String packageName, String label, String category) {
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        packages.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        packages.addIntentFilterForActivity(main, filter);
    }

    // Splash -> privacy policy -> language -> FirstActivity -> permissions (granted) -> the pattern screen
    Activity setupUntilPatternScreen() throws Exception {
        AppStart.launch();
        Activity policy = go(GetPrivacyPolicyActivity.class);
        policy.findViewById(R.id.chkSignupPolicy).performClick();
        policy.findViewById(R.id.btnGetStarted).performClick();
        shadowOf(go(LanguageSelectActivity.class)).clickMenuItem(R.id.action_done);
        go(FirstActivity.class);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        go(PermissionActivity.class).findViewById(R.id.btnContinue).performClick();
        return go(SavePattern2LockActivty.class);
    }

    // the app list: leave the recommended apps, lock the named ones, back to the home screen
    void chooseAppsToLock(String... labels) throws Exception {
        Activity list = go(ListAppActivity.class);
        assertNull(AppStart.next()); // 1.3 s on, the recommended-apps sheet shows
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        for (String label : labels) {
            tap(list, label);
        }
        list.findViewById(R.id.iv_back).performClick();
        go(MainActivity.class);
    }

    void tap(Activity list, String label) {
        ViewGroup rows = list.findViewById(R.id.list_apps);
        System.out.println("ROWS " + ((androidx.recyclerview.widget.RecyclerView) rows).getAdapter().getItemCount() + " holder " + g3.AppDataHolder.getInstance().getAppList().size() + " shown " + rows.isShown() + " h " + rows.getHeight() + " fin " + list.isFinishing());
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.tvAppName)).getText().toString().equals(label)) {
                rows.getChildAt(i).performClick();
            }
        }
    }

    void draw(Activity activity, int... cells) {
        View view = activity.findViewById(R.id.lock_9_view);
        long now = SystemClock.uptimeMillis();
        for (int k = 0; k < cells.length; k++) {
            float x = ((cells[k] - 1) % 3 + 0.5f) * view.getWidth() / 3, y = ((cells[k] - 1) / 3 + 0.5f) * view.getHeight() / 3;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    void type(Activity activity, String pin) {
        int[] keys = {R.id.lout_num0, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num4,
                R.id.lout_num5, R.id.lout_num6, R.id.lout_num7, R.id.lout_num8, R.id.lout_num9};
        for (char digit : pin.toCharArray()) {
            activity.findViewById(keys[digit - '0']).performClick();
        }
    }

    boolean isLocked(String packageName) {
        AppLockDao dao = new AppLockDao(context);
        dao.open();
        boolean locked = dao.getAppWithStatus(packageName, "1").getCount() > 0;
        dao.close();
        return locked;
    }

    @Test
    public void newUserSetsAPatternLocksTwoAppsAndTheNextStartAsksForThePattern() throws Exception {
        installApp("com.example.home", "Home", Intent.CATEGORY_HOME);
        installApp("com.example.chat", "Chat", Intent.CATEGORY_LAUNCHER);
        installApp("com.example.bank", "Bank", Intent.CATEGORY_LAUNCHER);

        // Back on the confirm screen keeps the drawing screen; only the confirmed pattern closes it
        Activity save = setupUntilPatternScreen();
        draw(save, 1, 2, 3, 6);
        Activity confirm = go(ConfirmPattern2Lock.class);
        confirm.onBackPressed();
        shadowOf(save).receiveResult(confirm.getIntent(), shadowOf(confirm).getResultCode(), null);
        assertFalse(save.isFinishing());
        draw(save, 1, 2, 3, 6);
        confirm = go(ConfirmPattern2Lock.class);
        draw(confirm, 1, 2, 3, 6);
        shadowOf(save).receiveResult(confirm.getIntent(), shadowOf(confirm).getResultCode(), null);
        assertTrue(save.isFinishing());
        Activity email = go(ConfirmEmailActivity.class);
        ((EditText) email.findViewById(R.id.etAnswer)).setText("me@example.com");
        email.findViewById(R.id.loutNextBtn).performClick();
        assertEquals("me@example.com", AppUtils.getPrefString(context, "security_answer"));
        chooseAppsToLock("Chat", "Bank");
        assertTrue(isLocked("com.example.chat"));
        assertTrue(isLocked("com.example.bank"));

        AppStart.launch();
        go(FirstActivity.class);
        Activity lock = go(PatternLockActivity.class);
        assertTrue(lock.getIntent().getBooleanExtra("from_app", false));
        draw(lock, 1, 4, 7, 8);
        assertNull(AppStart.next());
        draw(lock, 1, 2, 3, 6);
        go(MainActivity.class);
    }

    @Test
    public void aLaterVisitToTheAppListKeepsItsLocksAndLocksOnceOverlayIsGranted() throws Exception {
        installApp("com.example.home", "Home", Intent.CATEGORY_HOME);
        installApp("com.whatsapp", "WhatsApp", Intent.CATEGORY_LAUNCHER);
        installApp("com.example.chat", "Chat", Intent.CATEGORY_LAUNCHER);
        Foreground.addApp(context, "com.whatsapp", "1");
        new PrefsHelper(context).putInt("firstTime", 1);
        AppStart.launch();
        AppStart.next();
        // the overlay permission is missing: the permission sheet shows, and WhatsApp stays locked
        Activity list = Robolectric.buildActivity(ListAppActivity.class).setup().get();
        AppStart.next();
        assertTrue(isLocked("com.whatsapp"));
        // Settings returns no result code: the permission itself decides
        while (shadowOf(list).getNextStartedActivityForResult() != null) ; // the earlier screens' requests
        tap(list, "Chat");
        ShadowSettings.setCanDrawOverlays(true);
        Intent settings = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        shadowOf(list).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(isLocked("com.example.chat"));
    }

    @Test
    public void pinUserSetsAPinAndTheNextStartAsksForIt() throws Exception {
        setupUntilPatternScreen().findViewById(R.id.switchlayout).performClick();
        Activity setPin = go(FirstActivity.class);
        type(setPin, "5678");
        type(setPin, "1234"); // no match: the PIN is chosen anew
        assertEquals(context.getString(R.string.set_pin), ((TextView) setPin.findViewById(R.id.tv_title)).getText().toString());
        type(setPin, "1234");
        type(setPin, "1234");
        go(ConfirmEmailActivity.class).findViewById(R.id.loutSkipBtn).performClick();
        chooseAppsToLock();

        AppStart.launch();
        Activity lock = go(FirstActivity.class);
        assertEquals(context.getString(R.string.enter_pin), ((TextView) lock.findViewById(R.id.tv_title)).getText().toString());
        type(lock, "0000");
        assertNotNull(lock.findViewById(R.id.shakelayout).getAnimation());
        assertNull(AppStart.next());
        assertFalse(lock.isFinishing());
        type(lock, "1234");
        go(MainActivity.class);
    }
}
