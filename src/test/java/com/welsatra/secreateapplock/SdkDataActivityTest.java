package com.welsatra.secreateapplock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavidor.ConsentReporter;
import com.quavidor.io.tracker.Tracker;
import com.welsatra.secreateapplock.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import io.bravovia.Bravovia;
import io.huq.sourcekit.HISourceKit;

@RunWith(RobolectricTestRunner.class)
public class SdkDataActivityTest {
    Application context = RuntimeEnvironment.getApplication();
    PrefsHelper prefs = new PrefsHelper(context);

    int toggleImage(ImageView toggle) {
        return shadowOf(toggle.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theSwitchAsksForLocationThenTurnsSharingOnAndOffThroughItsDialogs() {
        SdkDataActivity screen = Robolectric.buildActivity(SdkDataActivity.class).setup().get();
        ImageView toggle = screen.findViewById(R.id.ivToggle);
        assertEquals(R.drawable.toggle_off_24, toggleImage(toggle));

        toggle.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // the policy dialog: OK
        ShadowDialog.getLatestDialog().findViewById(R.id.txKeepIt).performClick();
        assertTrue(prefs.getBoolean("IS_BRAVOVIA_KEY_SECRETE", false));
        assertTrue(HISourceKit.getInstance().recording);
        assertTrue(Tracker.isRunning);
        assertTrue(Bravovia.Consent.granted);
        assertEquals(Integer.valueOf(2), ConsentReporter.INSTANCE.getConsentType());
        assertEquals(R.drawable.toggle_on_24, toggleImage(toggle));

        toggle.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txProceed).performClick();
        Dialog turnOff = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.location_title2), ((TextView) turnOff.findViewById(R.id.tvTitle)).getText().toString());
        turnOff.findViewById(R.id.txProceed).performClick();
        assertFalse(prefs.getBoolean("IS_BRAVOVIA_KEY_SECRETE", true));
        assertTrue(prefs.getBoolean("IS_CLICK_SWITCH_BTN_SECRETE", false));
        assertFalse(HISourceKit.getInstance().recording);
        assertFalse(Tracker.isRunning);
        assertFalse(Bravovia.Consent.granted);
        assertEquals(Integer.valueOf(1), ConsentReporter.INSTANCE.getConsentType());
        assertEquals(R.drawable.toggle_off_24, toggleImage(toggle));
    }

    @Test
    public void aGrantedLocationAloneOrACancelledPolicyLeavesSharingOff() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<SdkDataActivity> controller = Robolectric.buildActivity(SdkDataActivity.class).setup();
        ImageView toggle = controller.get().findViewById(R.id.ivToggle);
        assertFalse(prefs.getBoolean("IS_BRAVOVIA_KEY_SECRETE", false));
        assertEquals(R.drawable.toggle_off_24, toggleImage(toggle));

        toggle.performClick();
        // the policy dialog: Cancel
        ShadowDialog.getLatestDialog().findViewById(R.id.txProceed).performClick();
        controller.pause().resume();
        assertFalse(prefs.getBoolean("IS_BRAVOVIA_KEY_SECRETE", false));
        assertEquals(R.drawable.toggle_off_24, toggleImage(toggle));
    }

    @Test
    public void aDeniedLocationOffersTheAppSettingsAndComingBackGrantedAsksForTheAgreementAgain() {
        SdkDataActivity screen = Robolectric.buildActivity(SdkDataActivity.class).setup().get();
        screen.findViewById(R.id.ivToggle).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowDialog.getLatestDialog().findViewById(R.id.txSetting).performClick();
        Intent settings = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertFalse(prefs.getBoolean("IS_BRAVOVIA_KEY_SECRETE", false));
        // the policy dialog: OK
        ShadowDialog.getLatestDialog().findViewById(R.id.txKeepIt).performClick();
        assertTrue(prefs.getBoolean("IS_BRAVOVIA_KEY_SECRETE", false));
        assertTrue(Tracker.isRunning);
    }
}
