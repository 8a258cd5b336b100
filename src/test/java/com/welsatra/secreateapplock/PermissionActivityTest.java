package com.welsatra.secreateapplock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import com.miralio.activity.SavePattern2LockActivty;
import com.quavidor.ConsentReporter;
import com.quavidor.io.tracker.Tracker;
import com.welsatra.secreateapplock.utils.AppConstants;
import com.welsatra.secreateapplock.utils.AppUtils;
import com.welsatra.secreateapplock.utils.LockManager;
import com.welsatra.secreateapplock.utils.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

import io.bravovia.Bravovia;
import io.huq.sourcekit.HISourceKit;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    Application context = RuntimeEnvironment.getApplication();
    ShadowAppOpsManager appOps = shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE));

    @Before
    public void freshInstall() {
        // a new process: the setup flags and data SDKs of earlier tests in this JVM are reset; the language was chosen before
        AppUtils.permissionsRequested = false;
        AppUtils.proceedStarted = false;
        HISourceKit.getInstance().recording = false;
        Tracker.isRunning = false;
        Bravovia.Consent.granted = null;
        ConsentReporter.INSTANCE.setConsentType(null);
        LockManager.getInstance(context).setLanguageSelected(true);
        setOp(AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.MODE_DEFAULT);
        setOp(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, AppOpsManager.MODE_DEFAULT);
    }

    void setOp(String op, int mode) {
        appOps.setMode(op, Process.myUid(), context.getPackageName(), mode);
    }

    // the screen started last; the older ones are dropped
    Intent lastStarted() {
        Intent last = shadowOf(context).getNextStartedActivity();
        shadowOf(context).clearNextStartedActivities();
        return last;
    }

    PermissionActivity openFromFirstActivity() {
        Robolectric.buildActivity(FirstActivity.class).setup();
        return Robolectric.buildActivity(PermissionActivity.class, lastStarted()).setup().get();
    }

    int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    void answer(PermissionActivity screen, int requestCode, boolean granted) {
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        if (granted) {
            shadowOf(context).grantPermissions(asked);
        }
        screen.onRequestPermissionsResult(requestCode, asked, new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void grantingEachPermissionTicksItAndAcceptingTheConsentGoesOnToPatternSetup() {
        PermissionActivity screen = openFromFirstActivity();
        assertEquals(View.VISIBLE, shown(screen, R.id.layoutPermissions));
        assertEquals(View.VISIBLE, shown(screen, R.id.layoutNotificationPermission));
        assertEquals(View.INVISIBLE, shown(screen, R.id.ivUsageAccessCheck));
        assertEquals(View.INVISIBLE, shown(screen, R.id.ivOverlayCheck));
        assertEquals(View.INVISIBLE, shown(screen, R.id.ivPermissionCheck));
        assertEquals(View.INVISIBLE, shown(screen, R.id.ivLocationCheck));

        screen.findViewById(R.id.btnGrantPermission).performClick();
        answer(screen, 1001, true);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, lastStarted().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        setOp(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, AppOpsManager.MODE_ALLOWED);
        screen = Robolectric.buildActivity(PermissionActivity.class, lastStarted()).setup().get();
        assertEquals(View.VISIBLE, shown(screen, R.id.ivPermissionCheck));
        assertEquals(View.VISIBLE, shown(screen, R.id.ivOverlayCheck));
        assertEquals(View.INVISIBLE, shown(screen, R.id.ivUsageAccessCheck));

        screen.findViewById(R.id.btnGrantPermission).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, lastStarted().getAction());
        setOp(AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.MODE_ALLOWED);
        screen = Robolectric.buildActivity(PermissionActivity.class, lastStarted()).setup().get();
        assertEquals(View.VISIBLE, shown(screen, R.id.ivUsageAccessCheck));
        assertEquals(View.VISIBLE, shown(screen, R.id.layoutConsent));

        screen.findViewById(R.id.btnAccept).performClick();
        answer(screen, 1002, true);
        assertTrue(HISourceKit.getInstance().recording);
        assertTrue(Tracker.isRunning);
        assertTrue(Bravovia.Consent.granted);
        assertEquals(Integer.valueOf(2), ConsentReporter.INSTANCE.getConsentType());
        assertTrue(new PrefsHelper(context).getBoolean("IS_BRAVOVIA_KEY_SECRETE", false));

        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent next = lastStarted();
        assertEquals(SavePattern2LockActivty.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(AppConstants.EXTRA_FROM_SETUP, false));
    }

    @Test
    public void declinedLocationSwitchesTheDataSdksOff() {
        ShadowSettings.setCanDrawOverlays(true);
        setOp(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, AppOpsManager.MODE_ALLOWED);
        // data sharing was on
        new PrefsHelper(context).putBoolean("IS_BRAVOVIA_KEY_SECRETE", true);
        HISourceKit.getInstance().recording = true;
        Tracker.isRunning = true;
        Bravovia.Consent.granted = true;
        PermissionActivity screen = openFromFirstActivity();
        screen.findViewById(R.id.btnGrantPermission).performClick();
        answer(screen, 1001, true);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, shown(screen, R.id.layoutConsent));

        screen.findViewById(R.id.btnAccept).performClick();
        answer(screen, 1002, false);
        assertFalse(HISourceKit.getInstance().recording);
        assertFalse(Tracker.isRunning);
        assertFalse(Bravovia.Consent.granted);
        assertEquals(Integer.valueOf(1), ConsentReporter.INSTANCE.getConsentType());
        assertFalse(new PrefsHelper(context).getBoolean("IS_BRAVOVIA_KEY_SECRETE", true));
    }

    @Test
    public void aDeniedAppPermissionGoesToTheAppSettingsAndBackFromThemTheOverlayIsAsked() {
        PermissionActivity screen = openFromFirstActivity();
        screen.findViewById(R.id.btnGrantPermission).performClick();
        answer(screen, 1001, false);
        Intent settings = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, shown(screen, R.id.ivPermissionCheck));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, lastStarted().getAction());
    }
}
