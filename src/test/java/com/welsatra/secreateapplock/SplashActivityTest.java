package com.welsatra.secreateapplock;

import static com.lorvirio.service.Foreground.toFront;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.lorvirio.service.Foreground;
import com.miralio.activity.SettingPatternLockActivity;
import com.welsatra.secreateapplock.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import admin.AdminReceiver;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String SETTINGS = "com.android.settings";
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void withPreventUninstallOnSettingsOpensOnlyAfterThePinGuard() {
        AppUtils.setString(context, "pin", "1234");
        Foreground.boot(context);
        shadowOf(context).clearNextStartedActivities();
        // prevent-uninstall off: Settings is not guarded
        toFront(context, SETTINGS);
        assertNull(shadowOf(context).getNextStartedActivity());

        DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(manager).setActiveAdmin(new ComponentName(context, AdminReceiver.class));
        toFront(context, SETTINGS);
        Intent splash = shadowOf(context).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent guard = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingLockActivityPin.class.getName(), guard.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // the keypad's click sound (R.raw.click) is playable
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        SettingLockActivityPin pin = Robolectric.buildActivity(SettingLockActivityPin.class, guard).setup().get();
        // one digit, then clear: no dot stays filled
        pin.findViewById(R.id.lout_num1).performClick();
        pin.findViewById(R.id.lout_clear).performClick();
        assertEquals(R.drawable.icn_dot_empty, shadowOf(((ImageView) pin.findViewById(R.id.img_dot1)).getDrawable()).getCreatedFromResId());
        for (int id : new int[]{R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num4}) {
            pin.findViewById(id).performClick();
        }
        assertTrue(pin.isFinishing());
        // the right code lets Settings through
        toFront(context, SETTINGS);
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    @Test
    public void aPatternUserPassesThePatternGuard() {
        AppUtils.setIntPref(context, "login_type", 1);
        AppUtils.setString(context, "pin", "14789");
        DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(manager).setActiveAdmin(new ComponentName(context, AdminReceiver.class));
        Foreground.boot(context);
        shadowOf(context).clearNextStartedActivities();

        toFront(context, SETTINGS);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, shadowOf(context).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent guard = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingPatternLockActivity.class.getName(), guard.getComponent().getClassName());
        SettingPatternLockActivity pattern = Robolectric.buildActivity(SettingPatternLockActivity.class, guard).setup().get();
        ShadowLooper.idleMainLooper();
        Foreground.draw(pattern.findViewById(R.id.lock_9_view), "14789");
        assertTrue(pattern.isFinishing());
        toFront(context, SETTINGS);
        assertNull(shadowOf(context).getNextStartedActivity());
    }
}
