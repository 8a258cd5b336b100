package app.evnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ump.ConsentInformation;
import com.lorvirio.service.AppInstallNotifyReceiver;
import com.lorvirio.service.Foreground;
import com.miralio.activity.ConfirmPatternLock;
import com.miralio.activity.PatternLockActivity;
import com.miralio.activity.SavePatternLockActivty;
import com.welridor.lock.SaveGesturePatternLock;
import com.welsatra.secreateapplock.AboutusActivity;
import com.welsatra.secreateapplock.AppIconHideActivity;
import com.welsatra.secreateapplock.ChangeAppIconActivity;
import com.welsatra.secreateapplock.ChangeBackgroundActivity;
import com.welsatra.secreateapplock.ChangeEmailActivity;
import com.welsatra.secreateapplock.ChangePasswordDoneActivity;
import com.welsatra.secreateapplock.FirstActivity;
import com.welsatra.secreateapplock.MainActivity;
import com.welsatra.secreateapplock.R;
import com.welsatra.secreateapplock.SettingActivity;
import com.welsatra.secreateapplock.SplashScreenActivity;
import com.welsatra.secreateapplock.language.LanguageSelectActivity;
import com.welsatra.secreateapplock.service.AppInstalledDialogService;
import com.welsatra.secreateapplock.utils.AppConstants;
import com.welsatra.secreateapplock.utils.AppUtils;
import com.welsatra.secreateapplock.utils.LockManager;
import com.welsatra.secreateapplock.utils.PrefsHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.List;

import admin.AdminReceiver;
import app.lock.GestureLockLayout;
import app.lock.LockPinView;
import app.lock.LockScreenManager;
import app.lock.PatternLockLayout;
import constants.Constants;
import database.HiddenFileDb;
import server.UninstallPreventServer;

// The settings rows, each from SettingActivity (opened from MainActivity's Settings row) through the screens it starts
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ConsentInformation.privacyOptionsRequired = false;
    }

    Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    // the next screen or intent the app started, after the posted work ran
    Intent next() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    Activity open(Class<? extends Activity> expected) throws Exception {
        Intent intent = next();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    SettingActivity settings() throws Exception {
        open(new Intent(context, MainActivity.class)).findViewById(R.id.tvSettings).performClick();
        return (SettingActivity) open(SettingActivity.class);
    }

    void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    int iconOf(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    Intent chooseLockType(SettingActivity settings, int item) {
        click(settings, R.id.loutChangePasswordType);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        return next();
    }

    void type(View screen, String pin) {
        int[] keys = {R.id.lout_num0, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num4,
                R.id.lout_num5, R.id.lout_num6, R.id.lout_num7, R.id.lout_num8, R.id.lout_num9};
        for (char digit : pin.toCharArray()) {
            screen.findViewById(keys[digit - '0']).performClick();
        }
    }

    void stroke(View view, int... points) {
        long now = SystemClock.uptimeMillis();
        for (int k = 0; k < points.length; k += 2) {
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + k * 20, action, points[k], points[k + 1], 0));
        }
    }

    void draw(View screen, int... cells) {
        View view = screen.findViewById(R.id.lock_9_view);
        int[] points = new int[cells.length * 2 + 2];
        for (int k = 0; k < cells.length; k++) {
            points[2 * k] = ((cells[k] - 1) % 3 * 2 + 1) * view.getWidth() / 6;
            points[2 * k + 1] = ((cells[k] - 1) / 3 * 2 + 1) * view.getHeight() / 6;
        }
        points[cells.length * 2] = points[cells.length * 2 - 2];
        points[cells.length * 2 + 1] = points[cells.length * 2 - 1];
        stroke(view, points);
    }

    // the overlay the lock engine puts over a locked app now
    View overlay() {
        LockScreenManager manager = new LockScreenManager(context);
        manager.show("com.example.chat");
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return views.get(views.size() - 1);
    }

    @Test
    public void theLockTypeChangedToPinPatternOrGestureIsWhatTheLocksThenAskFor() throws Exception {
        AppUtils.setString(context, "pin", "1236");
        AppUtils.setIntPref(context, "login_type", 1);
        SettingActivity settings = settings();

        // PIN: FirstActivity sets it twice, ChangePasswordDoneActivity commits it
        Activity first = open(chooseLockType(settings, 1));
        assertEquals(FirstActivity.class, first.getClass());
        type(first.getWindow().getDecorView(), "25802580");
        open(ChangePasswordDoneActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDone).performClick();
        assertEquals("2580", AppUtils.getPrefString(context, "pin"));
        assertEquals(0, AppUtils.getIntPref(context, "login_type"));
        type(open(new Intent(context, FirstActivity.class)).getWindow().getDecorView(), "2580");
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        View pinView = overlay();
        assertEquals(LockPinView.class, pinView.getClass());
        type(pinView, "2580");
        assertEquals("com.example.chat", LockScreenManager.unlockedPackage);

        // pattern: SavePatternLockActivty -> ConfirmPatternLock
        Activity save = open(chooseLockType(settings, 0));
        assertEquals(SavePatternLockActivty.class, save.getClass());
        draw(save.getWindow().getDecorView(), 1, 5, 9, 6);
        Activity confirm = open(ConfirmPatternLock.class);
        confirm.onBackPressed(); // cancelled: the drawing screen stays
        shadowOf(save).receiveResult(confirm.getIntent(), shadowOf(confirm).getResultCode(), null);
        assertFalse(save.isFinishing());
        draw(save.getWindow().getDecorView(), 1, 5, 9, 6);
        draw(open(ConfirmPatternLock.class).getWindow().getDecorView(), 1, 5, 9, 6);
        assertEquals("1596", AppUtils.getPrefString(context, "pin"));
        assertEquals(1, AppUtils.getIntPref(context, "login_type"));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        open(new Intent(context, FirstActivity.class));
        draw(open(PatternLockActivity.class).getWindow().getDecorView(), 1, 5, 9, 6);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        View patternView = overlay();
        assertEquals(PatternLockLayout.class, patternView.getClass());
        draw(patternView, 1, 5, 9, 6);
        assertEquals("com.example.chat", LockScreenManager.unlockedPackage);

        // gesture: the gesture goes into the app's private gesture.txt and login_type 3; the cover, the app's entry
        // and the Settings guard open with it and stay shut with another shape. One that can't be written changes nothing.
        Activity gesture = open(chooseLockType(settings, 2));
        assertEquals(SaveGesturePatternLock.class, gesture.getClass());
        int[] saved = {20, 20, 120, 40, 220, 160, 240, 300, 240, 300};
        stroke(gesture.findViewById(R.id.savegestures), saved);
        File file = new File(context.getFilesDir(), "gesture.txt");
        assertTrue(file.mkdirs());
        click(gesture, R.id.txtConfirm);
        assertEquals("Your password does not save", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppUtils.getIntPref(context, "login_type"));
        assertFalse(gesture.isFinishing());
        assertTrue(file.delete());
        click(gesture, R.id.txtConfirm);
        GestureLibrary library = GestureLibraries.fromFile(file.getPath());
        assertTrue(library.load());
        assertFalse(new File(context.getExternalFilesDir(null), "gesture.txt").exists());
        assertEquals(1, library.getGestures(Constants.ENTRY_NAME).size());
        assertEquals(3, AppUtils.getIntPref(context, "login_type"));
        View gestureView = overlay();
        assertEquals(GestureLockLayout.class, gestureView.getClass());
        stroke(gestureView, 240, 20, 20, 300, 240, 300, 240, 300);
        next();
        assertEquals("Password does not match", ShadowToast.getTextOfLatestToast());
        assertNull(LockScreenManager.unlockedPackage);
        stroke(gestureView, saved);
        next();
        assertEquals("com.example.chat", LockScreenManager.unlockedPackage);

        Activity entry = open(new Intent(context, FirstActivity.class));
        stroke(((ViewGroup) entry.findViewById(android.R.id.content)).getChildAt(0), saved);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

        shadowOf(context.getSystemService(DevicePolicyManager.class)).setActiveAdmin(new ComponentName(context, AdminReceiver.class));
        Foreground.boot((Application) context);
        Foreground.toFront(context, "com.android.settings");
        List<View> covers = Foreground.overlays(context);
        assertEquals(GestureLockLayout.class, covers.get(covers.size() - 1).getClass());
        stroke(covers.get(covers.size() - 1), saved);
        next();
        assertEquals("com.android.settings", LockScreenManager.unlockedPackage);
    }

    @Test
    public void theIntruderSelfieRowDecidesWhetherWrongPinsTakeAPhoto() throws Exception {
        AppUtils.setString(context, "pin", "2580");
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        SettingActivity settings = settings();
        assertFalse(((CheckBox) settings.findViewById(R.id.chkIntruder)).isChecked());
        type(overlay(), "111111111111");
        assertEquals(0, hackImages());

        click(settings, R.id.loutIntruder);
        assertEquals(Manifest.permission.CAMERA, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(((CheckBox) settings().findViewById(R.id.chkIntruder)).isChecked());
        type(overlay(), "111111111111");
        assertEquals(1, hackImages());
        Activity main = open(new Intent(context, MainActivity.class));
        click(main, R.id.tvHiddenEyes);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());

        click(settings, R.id.loutIntruder);
        assertEquals(0, new PrefsHelper(context).getInt("intruder", 0));
        type(overlay(), "111111111111");
        assertEquals(1, hackImages());
    }

    int hackImages() {
        HiddenFileDb db = new HiddenFileDb(context);
        db.open();
        int count = db.getHackImages().size();
        db.close();
        return count;
    }

    @Test
    public void aValidRecoveryEmailIsSavedAndIsTheForgotPasswordAnswer() throws Exception {
        AppUtils.setString(context, "pin", "2580");
        AppUtils.setString(context, "security_answer", "old@example.com");
        click(settings(), R.id.loutChangeEmail);
        Activity change = open(ChangeEmailActivity.class);
        EditText answer = change.findViewById(R.id.etAnswer);

        answer.setText("");
        click(change, R.id.loutDoneBtn);
        assertEquals(context.getString(R.string.email_compulsory), ShadowToast.getTextOfLatestToast());
        answer.setText("me@example");
        click(change, R.id.loutDoneBtn);
        assertEquals(context.getString(R.string.enter_valid_email), ShadowToast.getTextOfLatestToast());
        assertEquals("old@example.com", AppUtils.getPrefString(context, "security_answer"));
        assertFalse(change.isFinishing());

        answer.setText("me@example.com");
        click(change, R.id.loutDoneBtn);
        assertEquals("me@example.com", AppUtils.getPrefString(context, "security_answer"));
        assertTrue(change.isFinishing());

        // FirstActivity's forgot-password dialog takes it and lets a new PIN be set
        Activity first = open(new Intent(context, FirstActivity.class));
        click(first, R.id.iv_forgot_password);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editAnswer)).setText("me@example.com");
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDone).performClick();
        Intent newPin = next();
        assertEquals(FirstActivity.class.getName(), newPin.getComponent().getClassName());
        assertTrue(newPin.getBooleanExtra("from_main", false));
    }

    @Test
    public void anotherLanguageIsSavedReturnedAndApplied() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.loutChooseLanguage);
        Intent intent = next();
        Activity language = open(intent);
        assertEquals(LanguageSelectActivity.class, language.getClass());
        RecyclerView list = language.findViewById(R.id.listLanguages);
        list.getChildAt(1).performClick(); // Spanish
        shadowOf(language).clickMenuItem(R.id.action_done);

        assertEquals("es", LockManager.getInstance(context).getLanguage());
        assertEquals(Activity.RESULT_OK, shadowOf(language).getResultCode());
        assertTrue(shadowOf(language).getResultIntent().getBooleanExtra("languageChanged", false));
        shadowOf(settings).receiveResult(intent, shadowOf(language).getResultCode(), shadowOf(language).getResultIntent());
        assertTrue(settings.isFinishing());
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags());
        assertEquals("es", settings().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void theChosenBackgroundIsWhatTheLockViewsAndSplashShow() throws Exception {
        open(new Intent(context, MainActivity.class)).findViewById(R.id.tvChangeBackground).performClick();
        Activity change = open(ChangeBackgroundActivity.class);
        ViewGroup grid = change.findViewById(R.id.loadFrag).findViewById(R.id.gridBackgrounds);
        grid.getChildAt(2).performClick();
        assertEquals(R.drawable.applock_2, new PrefsHelper(context).getInt("selected_theme", 0));

        AppUtils.setIntPref(context, "login_type", 1);
        assertEquals(R.drawable.applock_2, shadowOf(overlay().findViewById(R.id.rootview).getBackground()).getCreatedFromResId());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        View root = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.applock_2, shadowOf(root.getBackground()).getCreatedFromResId());
    }

    @Test
    public void theBackgroundPagesShowAgainWhenTheFragmentIsReturnedTo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager manager = main.getSupportFragmentManager();
        manager.beginTransaction().replace(R.id.content_frame, new ChangeBackgroundFragment(main)).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        manager.beginTransaction().replace(R.id.content_frame, new Fragment()).addToBackStack(null).commit();
        manager.executePendingTransactions();
        manager.popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.pager).findViewById(R.id.gridBackgrounds));
    }

    @Test
    public void theSettingsRowsStillWorkAfterARotation() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(settings, R.id.loutIntruder);
        assertTrue(((CheckBox) settings.findViewById(R.id.chkIntruder)).isChecked());
    }

    @Test
    public void theChosenIconIsTheLauncherEntryAndHidingRemovesIt() throws Exception {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        SettingActivity settings = settings();
        click(settings, R.id.loutChangeIcon);
        RadioGroup icons = open(ChangeAppIconActivity.class).findViewById(R.id.rgAppIcon);
        icons.getChildAt(2).performClick();
        assertEquals("com.welsatra.secreateapplock.LauncherIcon2", pm.resolveActivity(launcher, 0).activityInfo.name);

        click(settings, R.id.loutHideApp);
        CheckBox hide = open(AppIconHideActivity.class).findViewById(R.id.chkHideIcon);
        hide.performClick();
        assertNull(pm.resolveActivity(launcher, 0));
        hide.performClick();
        assertEquals("com.welsatra.secreateapplock.LauncherIcon2", pm.resolveActivity(launcher, 0).activityInfo.name);
    }

    @Test
    public void theLockViewTogglesFlipTheirSettingAndTheLockViewsFollow() throws Exception {
        ShadowFingerprintManager fingerprints = Shadow.extract(context.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setHasEnrolledFingerprints(true);
        AppUtils.setString(context, "pin", "2580");
        AppUtils.setParamInt(context, "param_valid_sound", 1);
        PrefsHelper prefs = new PrefsHelper(context);
        SettingActivity settings = settings();

        assertEquals(View.VISIBLE, overlay().findViewById(R.id.iv_finger_print).getVisibility());
        click(settings, R.id.loutFingerprintUnLock);
        assertEquals(0, prefs.getInt(AppConstants.FINGERPRINT_LOCK_KEY, 1));
        assertEquals(R.drawable.icn_lock_deactivate, iconOf(settings, R.id.ivFingerprintLockUnlock));
        assertEquals(View.GONE, overlay().findViewById(R.id.iv_finger_print).getVisibility());

        // vibrate: key taps and a wrong PIN vibrate until it is off
        Vibrator vibrator = context.getSystemService(Vibrator.class);
        type(overlay(), "1111");
        assertEquals(400, shadowOf(vibrator).getMilliseconds());
        click(settings, R.id.loutVibrate);
        assertEquals(0, prefs.getInt("vibrator", 1));
        assertEquals(R.drawable.icn_lock_deactivate, iconOf(settings, R.id.ivVibrate));
        vibrator.cancel();
        type(overlay(), "1111");
        assertFalse(shadowOf(vibrator).isVibrating());

        // key sound, on when the screen opened (LockPinView reads param_valid_sound from the same store)
        assertTrue(((CheckBox) settings.findViewById(R.id.chkSound)).isChecked());
        click(settings, R.id.loutSound);
        assertFalse(((CheckBox) settings.findViewById(R.id.chkSound)).isChecked());
        assertEquals(0, AppUtils.getParamInt(context, "param_valid_sound"));

        // invisible pattern: only for pattern users; PatternLockView draws with line_color
        click(settings, R.id.loutInvisible);
        assertEquals(context.getString(R.string.invisible_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs.getInt("pattern_line", 0));
        AppUtils.setIntPref(context, "login_type", 1);
        click(settings, R.id.loutInvisible);
        assertTrue(((CheckBox) settings.findViewById(R.id.chkInvisible)).isChecked());
        assertEquals(Color.TRANSPARENT, prefs.getInt("line_color", Color.WHITE));

        // app lock master switch (AppService1 reads app_lock)
        click(settings, R.id.loutAppLock);
        assertEquals(0, prefs.getInt("app_lock", 1));
        assertEquals(R.drawable.icn_lock_deactivate, iconOf(settings, R.id.ivLockUnlock));
    }

    @Test
    public void theReminderAndInstallAlertTogglesDecideWhatTheInstallReceiverDoes() throws Exception {
        AppUtils.setString(context, "pin", "2580");
        ShadowSettings.setCanDrawOverlays(true);
        installApp("com.example.home", Intent.CATEGORY_HOME);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        installApp("com.example.game", Intent.CATEGORY_LAUNCHER);
        NotificationManager notifications = context.getSystemService(NotificationManager.class);

        new AppInstallNotifyReceiver().onReceive(context, added);
        assertEquals(AppInstalledDialogService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(0, shadowOf(notifications).size());

        SettingActivity settings = settings();
        click(settings, R.id.loutAppReminder);
        assertFalse(((CheckBox) settings.findViewById(R.id.chkAppReminder)).isChecked());
        click(settings, R.id.loutInstallAlert);
        assertTrue(((CheckBox) settings.findViewById(R.id.chkInstallAlert)).isChecked());
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        new AppInstallNotifyReceiver().onReceive(context, added);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void preventUninstallMakesTheAppADeviceAdminGuardsSettingsAndNotifiesTheServer() throws Exception {
        UninstallPreventServer server = new UninstallPreventServer();
        try {
            AppUtils.setString(context, "security_answer", "me@example.com");
            DevicePolicyManager policy = context.getSystemService(DevicePolicyManager.class);
            SettingActivity settings = settings();
            click(settings, R.id.loutPreventUninstall);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent request = next();
            assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
            ComponentName admin = request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
            assertEquals(AdminReceiver.class.getName(), admin.getClassName());

            // the user agrees: the system makes the app an admin, tells its receiver and answers OK
            shadowOf(policy).setActiveAdmin(admin);
            new AdminReceiver().onReceive(context, new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED));
            shadowOf(settings).receiveResult(request, Activity.RESULT_OK, null);
            assertEquals("me@example.com", server.nextPost(20).get("email"));
            String sent = "Please check your email. We sent notification to your email.";
            for (int i = 0; i < 100 && !sent.equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(sent, ShadowToast.getTextOfLatestToast());
            assertTrue(AppUtils.isPreventUninstallEnabled(context));
            assertEquals(R.drawable.icn_lock_activate, iconOf(settings, R.id.ivPreventUninstallLockUnlock));

            click(settings, R.id.loutPreventUninstall);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            new AdminReceiver().onReceive(context, new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(AppUtils.isPreventUninstallEnabled(context));
            assertEquals(R.drawable.icn_lock_deactivate, iconOf(settings, R.id.ivPreventUninstallLockUnlock));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aboutRateMoreOpenTheirPagesAndPrivacyOptionsOnlyWhenRequired() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.loutAboutUs);
        open(AboutusActivity.class);
        click(settings, R.id.loutRate);
        assertEquals("https://play.google.com/store/apps/details?id=" + context.getPackageName(), next().getDataString());
        click(settings, R.id.loutMore);
        assertEquals(context.getString(R.string.more_from_us_url), next().getDataString());
        assertEquals(View.GONE, settings.findViewById(R.id.loutConsentPrivacySettings).getVisibility());

        ConsentInformation.privacyOptionsRequired = true;
        settings = settings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.loutConsentPrivacySettings).getVisibility());
        click(settings, R.id.loutConsentPrivacySettings);
    }

    void installApp(String packageName, String category) {
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        packages.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(main, filter);
    }
}
