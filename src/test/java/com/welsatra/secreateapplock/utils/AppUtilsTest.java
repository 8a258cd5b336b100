package com.welsatra.secreateapplock.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import admin.AdminReceiver;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    Application context = RuntimeEnvironment.getApplication();

    @Test
    public void theLockSavedAtSetupIsWhatTheLockScreensRead() {
        assertFalse(LockManager.getInstance(context).isSetupDone());

        // ConfirmEmailActivity.submitEmail, pattern branch (setString / setIntPref as at :154, :189-190)
        AppUtils.setString(context, "security_answer", "me@example.com");
        AppUtils.setIntPref(context, "login_type", 1);
        AppUtils.setString(context, "pin", "0148");
        // LanguageSelectActivity.proceed; SettingsFragment's fingerprint switch
        LockManager.getInstance(context).setLanguageSelected(true);
        new PrefsHelper(context).putInt(AppConstants.FINGERPRINT_LOCK_KEY, 0);

        // PatternLockActivity / LockPinView / SettingLockActivityPin read the code, the lock type and the answer
        assertEquals("0148", AppUtils.getPrefString(context, "pin"));
        assertEquals(1, AppUtils.getIntPref(context, "login_type"));
        assertEquals("me@example.com", AppUtils.getPrefString(context, "security_answer"));
        assertEquals(0, new PrefsHelper(context).getInt(AppConstants.FINGERPRINT_LOCK_KEY, 1));
        // PermissionActivity / ConfirmEmailActivity skip the language screen; SplashScreenActivity sees setup done
        assertTrue(LockManager.getInstance(context).isLanguageSelected());
        assertTrue(LockManager.getInstance(context).isSetupDone());
    }

    @Test
    public void theSetupPermissionsFollowTheSystemGrants() {
        ShadowAppOpsManager appOps = shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE));
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_DEFAULT);
        assertFalse(AppUtils.hasUsageAccessPermission(context));
        assertFalse(AppUtils.areAllPermissionsGranted(context));

        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

        assertTrue(AppUtils.hasUsageAccessPermission(context));
        assertTrue(AppUtils.areAllPermissionsGranted(context));
    }

    @Test
    public void preventUninstallIsTheActiveDeviceAdmin() {
        ComponentName admin = new ComponentName(context, AdminReceiver.class);
        shadowOf((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
        assertTrue(AppUtils.isPreventUninstallEnabled(context));

        AppUtils.removePreventUninstall(context);
        assertFalse(AppUtils.isPreventUninstallEnabled(context));
    }

    @Test
    public void aFingerprintScanReachesTheLockScreenCallback() {
        ShadowFingerprintManager fingerprints = Shadow.extract(context.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        assertFalse(FingerprintHelper.isAvailable(context));
        fingerprints.setHasEnrolledFingerprints(true);
        assertTrue(FingerprintHelper.isAvailable(context));

        final String[] result = {""};
        FingerprintHelper.getInstance(context).startListening(new FingerprintHelper.FingerprintCallback() {
            @Override
            public void onError(int errorCode, String message) {
                result[0] += "error";
            }

            @Override
            public void onSuccess() {
                result[0] += "success";
            }

            @Override
            public void onFailed() {
                result[0] += "failed";
            }
        });
        fingerprints.authenticationFails();
        fingerprints.authenticationSucceeds();
        ShadowLooper.idleMainLooper();
        assertEquals("failedsuccess", result[0]);
    }
}
