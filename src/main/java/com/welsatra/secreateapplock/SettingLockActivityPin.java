/*
 * PIN lock screen shown in front of the system Settings app. Each keypad tap appends a digit to
 * enteredPin and redraws four dots; at four digits the entry is compared, ignoring case, with the
 * stored "pin" preference. When fingerprint is available and enabled, FingerprintHelper results go
 * to the same onUnlockSuccess and onUnlockFailure handlers as the keypad. Success writes
 * "Lock"="True" to the "pref" preferences, updates shared AppUtils state and closes the task.
 * Failure shakes the dots, clears the entry, and on every third try may take an intruder photo.
 * The unlocked flag is reset in onStart and read in onStop, and decides whether "Lock" becomes
 * "False" when the screen leaves view.
 */
package com.welsatra.secreateapplock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import callback.ForgotPasswordCallback;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;

import com.welsatra.secreateapplock.utils.AppConstants;
import com.welsatra.secreateapplock.utils.AppUtils;
import com.welsatra.secreateapplock.utils.FingerprintHelper;
import com.welsatra.secreateapplock.utils.PrefsHelper;
import com.welsatra.secreateapplock.utils.ToastType;

import intruder.IntruderCapture;

import lockscreen.ads.AdConfig;
import lockscreen.ads.AdPlacement;
import lockscreen.ads.LockScreenAds;

import com.welsatra.secreateapplock.dialog.DialogBuilder;

public class SettingLockActivityPin extends Activity {

    TextView clearButton;

    /**
     * dotImage shows the Settings icon, shakes on failure and is also passed to the native ad as
     * its close icon; dot1 to dot4 show PIN progress by position 1 to 4.
     */
    ImageView dotImage, dot1, dot2, dot3, dot4;

    ImageView forgotPasswordIcon;

    ImageView passcodeBackground;

    private IntruderCapture intruderCapture;

    /**
     * Passed to the intruder capture. It comes from the "Packagename" extra, or is this app's
     * package when the intent has no extras.
     */
    String packageName;

    private SurfaceView previewSurface;

    /**
     * Created in setupKeypad, rewound and started on each keypress, and released in onDestroy.
     */
    MediaPlayer clickSound;

    boolean fromApp;

    Drawable appIcon;

    Drawable emptyDotIcon;

    Drawable filledDotIcon;

    /**
     * Digits typed so far, held at 0 to 4 characters: onDigitPressed stops appending at 4 and
     * clearPin resets it to empty.
     */
    String enteredPin = "";

    /**
     * Set true only by onUnlockSuccess and back to false in every onStart; onStop reads it to
     * decide the "Lock" value.
     */
    Boolean unlocked = false;

    /**
     * Failures counted since the last reset; it goes back to 0 on every third failure.
     */
    int failedAttempts = 0;

    /**
     * Starts as "appLock" and is replaced by the "screen_open_type" extra when the intent carries
     * one.
     */
    String screenOpenType;

    /**
     * 1 means vibrate on key changes and failures. It is read once from the "vibrator" preference,
     * default 1.
     */
    private int vibrateEnabled = 0;

    PrefsHelper prefs;

    /**
     * Back opens the home screen instead of finishing, so this lock stays in the task; the Cancel
     * view also routes here.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.lockview_layout);
        // App-open ads are turned off while this lock screen is created.
        AdConfig.setAppOpenEnabled(false);
        AppUtils.prepareActivity(this);
        loadNativeAd();

        screenOpenType = "appLock";

        prefs = new PrefsHelper(this);
        vibrateEnabled = prefs.getInt("vibrator", 1);

        try {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // The preference holds a color resource id. status2 to status5 each map to their own
            // statusb id for the navigation bar, and any other id colors both bars, e.g. the
            // default default_bgcolor.
            int statusColor = prefs.getInt("selected_status_color", R.color.default_bgcolor);
            window.setStatusBarColor(ContextCompat.getColor(this, statusColor));

            int navColor;
            if (statusColor == R.color.status2) {
                navColor = R.color.statusb2;
            } else if (statusColor == R.color.status3) {
                navColor = R.color.statusb3;
            } else if (statusColor == R.color.status4) {
                navColor = R.color.statusb4;
            } else if (statusColor == R.color.status5) {
                navColor = R.color.statusb5;
            } else {
                navColor = statusColor;
            }

            window.setNavigationBarColor(ContextCompat.getColor(this, navColor));
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.logEvent(this, AppConstants.SCREEN_LOCK);

        previewSurface = findViewById(R.id.picSurfaceView);
        intruderCapture = new IntruderCapture(getApplicationContext(), previewSurface);

        clearButton = findViewById(R.id.lout_clear);
        forgotPasswordIcon = findViewById(R.id.iv_forgot_password);
        passcodeBackground = findViewById(R.id.lout_main_passcode);

        dotImage = findViewById(R.id.img_dot);
        dot1 = findViewById(R.id.img_dot1);
        dot2 = findViewById(R.id.img_dot2);
        dot3 = findViewById(R.id.img_dot3);
        dot4 = findViewById(R.id.img_dot4);

        TextView forgotPassEnd = findViewById(R.id.tvForgotPass);
        TextView cancelView = findViewById(R.id.tvCancel);

        cancelView.setOnClickListener(this::onCancelClick);
        forgotPasswordIcon.setOnClickListener(this::onForgotPasswordClick);

        // With no saved security answer, the forgot-password icon is hidden but keeps its layout
        // space.
        if (AppUtils.getPrefString(getApplicationContext(), "security_answer").equals("")) {
            forgotPasswordIcon.setVisibility(View.INVISIBLE);
        }

        loadDotDrawables();
        applyTheme();

        try {
            if (getIntent() != null) {
                screenOpenType = getIntent().getStringExtra("screen_open_type");
                if (screenOpenType == null) screenOpenType = "appLock";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // If extras exist but have no "Packagename" key, getString returns null and
            // packageName stays null.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                packageName = extras.getString("Packagename");
                fromApp = getIntent().getBooleanExtra("from_app", false);
            } else {
                packageName = getPackageName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The icon is looked up on a background thread and drawn back on the UI thread; see
        // fetchAppIcon.
        loadAppIconAsync();
        setupKeypad();

        // Fingerprint is offered only when the helper reports it available and
        // FINGERPRINT_LOCK_KEY is 1, which is also its default.
        boolean fingerprintEnabled = prefs.getInt(AppConstants.FINGERPRINT_LOCK_KEY, 1) == 1;
        boolean fingerprintAvailable = FingerprintHelper.isAvailable(this)
                && fingerprintEnabled;

        try {
            ImageView fp = findViewById(R.id.iv_finger_print);
            // The icon's visibility follows the same availability check; tapping it only shows a
            // hint, because the sensor is already listening.
            fp.setVisibility(fingerprintAvailable ? View.VISIBLE : View.GONE);
            fp.setOnClickListener(this::onFingerprintIconClick);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fingerprintAvailable) {
            try {
                FingerprintHelper.getInstance(this).startListening(new FingerprintHelper.FingerprintCallback() {
                    @Override
                    public void onError(int errorCode, String errString) {
                        // Codes 7 and 9 show the attempts-exceeded message; code 5 shows nothing
                        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                            AppUtils.showToast(SettingLockActivityPin.this,
                                    getResources().getString(R.string.msg_scan_attempt_exceeded),
                                    ToastType.ERROR);
                        } else if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                            AppUtils.showToast(SettingLockActivityPin.this, errString, ToastType.ERROR);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // Fingerprint success and failure feed the keypad handlers with
                        // fromFingerprint true, which changes only the logged event suffix.
                        AppUtils.showToast(SettingLockActivityPin.this,
                                getResources().getString(R.string.msg_successfully_authenticated),
                                ToastType.SUCCESS);
                        onUnlockSuccess(true);
                    }

                    @Override
                    public void onFailed() {
                        AppUtils.showToast(SettingLockActivityPin.this,
                                getResources().getString(R.string.msg_authentication_failed),
                                ToastType.FAILED);
                        onUnlockFailure(true);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        forgotPassEnd.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the click player and shared AppUtils state, then stops fingerprint listening
        // even if it never started, logging any error.
        if (clickSound != null) {
            clickSound.release();
        }
        AppUtils.release();
        try {
            FingerprintHelper.getInstance(this).stopListening();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        unlocked = false;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Leaving the screen without an unlock stores "Lock"="False"; after a success,
        // onUnlockSuccess has already written "True" and set unlocked first.
        if (!unlocked) {
            savePref("Lock", "False");
        }

    }

    private void onFingerprintIconClick(View view) {
        AppUtils.showMessage(this,
                getResources().getString(R.string.msg_touch_the_sensor_to_unlock));
    }

    private void loadAppIconAsync() {
        // AsyncTask.execute runs the lookup on a background executor so the package manager call
        // does not block onCreate.
        AsyncTask.execute(() -> fetchAppIcon());
    }

    private void loadNativeAd() {
        try {
            // The screen-size check picks which shimmer placeholder shows and whether the large
            // native layout is requested.
            boolean isLarge = AppUtils.isBigAd(this);

            ConstraintLayout shimmerBig = findViewById(R.id.loutShimmerBig);
            ConstraintLayout shimmerMedium = findViewById(R.id.loutShimmerMedium);

            // Toggle shimmer based on screen size
            if (isLarge) {
                shimmerBig.setVisibility(View.VISIBLE);
                shimmerMedium.setVisibility(View.GONE);
            } else {
                shimmerBig.setVisibility(View.GONE);
                shimmerMedium.setVisibility(View.VISIBLE);
            }

            View mainAdsLayout = findViewById(R.id.loutAdsMain);
            ShimmerFrameLayout shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
            View adsLayout = findViewById(R.id.frameAdContainer);
            ImageView closeIcon = findViewById(R.id.img_dot);

            // Load native ad for Lock PIN page
            LockScreenAds.showNativeLockAd(
                    this,
                    AdPlacement.NATIVE_LOCK_PIN_PAGE,
                    isLarge,
                    (RelativeLayout) mainAdsLayout,
                    shimmerFrameLayout,
                    (FrameLayout) adsLayout,
                    closeIcon
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playClickSound() {
        // The click sound plays only when the "param_valid_sound" parameter equals 1; the rewind
        // still happens either way.
        if (AppUtils.getParamInt(this, "param_valid_sound") == 1) {
            clickSound.start();
        }
    }

    /**
     * Equality ignoring case against the "pin" preference; any match counts as success, otherwise
     * failure, both with fromFingerprint false.
     */
    private void verifyPin(String pin) {
        if (pin.equalsIgnoreCase(AppUtils.getPrefString(this, "pin"))) {
            onUnlockSuccess(false);
        } else {
            onUnlockFailure(false);
        }
    }

    private void rewindClickSound() {
        // Rewinding before start makes a quick repeat tap replay the click from the beginning.
        clickSound.seekTo(0);
    }

    private void resetDots() {
        for (int i = 1; i <= 4; i++) {
            setDot(i, emptyDotIcon);
        }
    }

    private void clearPin() {
        enteredPin = "";
        resetDots();
    }

    public void loadDotDrawables() {
        emptyDotIcon = ContextCompat.getDrawable(this, R.drawable.icn_dot_empty);
        filledDotIcon = ContextCompat.getDrawable(this, R.drawable.icn_dot_fill);
    }

    /**
     * Positions outside 1 to 4 match no view and leave every dot unchanged.
     */
    private void setDot(int i, Drawable drawable) {
        ImageView imageView = null;
        if (i == 1) {
            imageView = dot1;
        } else if (i == 2) {
            imageView = dot2;
        } else if (i == 3) {
            imageView = dot3;
        } else if (i == 4) {
            imageView = dot4;
        }
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Fills the first length dots and empties the rest, e.g. "37" fills dots 1 and 2 and empties 3
     * and 4; a string longer than 4 leaves the dots as they are.
     */
    private void updateDots(String pin) {
        int length = pin.length();
        if (length <= 4) {
            for (int i = 1; i <= 4; i++) {
                setDot(i, i <= length ? filledDotIcon : emptyDotIcon);
            }
        }
    }

    /**
     * Static entry that lets other classes open FirstActivity through this instance's private
     * method.
     */
    public static void launchFirstActivity(SettingLockActivityPin activity) {
        activity.openFirstActivity();
    }

    public void applyTheme() {
        // The theme preference is a drawable resource id, default applock_0, loaded by Glide into
        // the passcode background.
        int selectedTheme = new PrefsHelper(getApplicationContext()).getInt("selected_theme", R.drawable.applock_0);
        AppUtils.getPrefValue(getApplicationContext(), "theme_type").equals(getPackageName());

        Glide.with(this).load(selectedTheme).into(passcodeBackground);

        // Any theme other than the default tints the forgot-password icon white.
        if (selectedTheme != R.drawable.applock_0) {
            forgotPasswordIcon.setColorFilter(Color.WHITE);
        }
    }

    /**
     * Runs after every added or removed digit: vibrates when enabled, redraws the dots, and
     * verifies only at exactly four characters. Any exception clears the entry.
     */
    private void onPinChanged(String pin) {
        Log.i("String Length", "" + pin.length());

        if (vibrateEnabled == 1) {
            AppUtils.vibrate(this, false);
        }
        try {
            updateDots(pin);
            if (pin.length() == 4) {
                verifyPin(pin);
            }
        } catch (Exception e) {
            clearPin();
        }
    }

    private void savePref(String key, String value) {
        // commit writes to the "pref" file synchronously before returning, so the value is saved
        // before the finish or onStop that follows.
        SharedPreferences.Editor edit = getSharedPreferences("pref", MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.commit();
    }

    private void removeLastDigit(String pin) {
        // Only lengths 1 to 4 are trimmed, and an empty entry returns unchanged. E.g. "123"
        // becomes "12" and is redrawn through onPinChanged, which does not verify below four
        // digits.
        if (pin.length() == 0 || !(pin.length() == 1 || pin.length() == 2 || pin.length() == 3 || pin.length() == 4)) {
            return;
        }
        String substring = pin.substring(0, pin.length() - 1);
        enteredPin = substring;
        onPinChanged(substring);
    }

    private String readPref(String key) {
        // Reads the same "pref" file that savePref writes, returning "0" when the key is absent.
        return getSharedPreferences("pref", MODE_PRIVATE).getString(key, "0");
    }

    private void onDigitPressed(String digit) {
        rewindClickSound();
        playClickSound();

        // A digit is appended only while fewer than four are held, so extra taps still click but
        // leave the entry unchanged.
        if (enteredPin.length() <= 3) {
            enteredPin += digit;
            onPinChanged(enteredPin);
        }
    }

    private void onClearPressed() {
        rewindClickSound();
        playClickSound();

        // Reads the vibrator preference again on each press instead of using the cached
        // vibrateEnabled.
        if (prefs.getInt("vibrator", 1) == 1) {
            AppUtils.vibrate(this, false);
        }
        removeLastDigit(enteredPin);
    }

    /**
     * Logs the event with a PIN or fingerprint suffix, records Settings as lastPackage with
     * lastAction 1, and saves "Lock"="True". unlocked is set before finish so the onStop that
     * follows does not overwrite the value with "False".
     */
    private void onUnlockSuccess(boolean fromFingerprint) {
        try {
            AppUtils.logEvent(this, AppConstants.EVENT_UNLOCK_SUCCESS +
                    (fromFingerprint
                            ? AppConstants.SUFFIX_FINGERPRINT
                            : AppConstants.SUFFIX_PIN));
            AppUtils.lastPackage = "com.android.settings";
            AppUtils.lastAction = 1;
            savePref("Lock", "True");

            unlocked = true;

            finish();

            // finish closes this screen and finishAffinity also closes the activities below it in
            // the task with the same affinity.
            finishAffinity();
            // 1 marks an unlocked session; SettingActivity resets it to 0 when it is created.
            AppUtils.sessionFlag = 1;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onUnlockFailure(boolean fromFingerprint) {
        try {
            AppUtils.logEvent(SettingLockActivityPin.this, AppConstants.EVENT_UNLOCK_FAILED +
                    (fromFingerprint
                            ? AppConstants.SUFFIX_FINGERPRINT
                            : AppConstants.SUFFIX_PIN));

            // Shake animation
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            dotImage.startAnimation(shake);
            findViewById(R.id.shakelayout).startAnimation(shake);

            // Vibration (if enabled)
            if (vibrateEnabled == 1) {
                AppUtils.vibrate(this, true);
            }

            // Clear the PIN input
            clearPin();

            // Handle failed attempts
            failedAttempts++;
            // On every third failure the count resets. When the "intruder" preference is 1, a
            // photo is taken and tagged with packageName: failures 1 and 2 do nothing extra, and
            // failure 3 triggers it.
            if (failedAttempts >= 3) {
                failedAttempts = 0;

                PrefsHelper prefs = new PrefsHelper(getApplicationContext());
                if (intruderCapture != null && prefs.getInt("intruder", 0) == 1) {
                    intruderCapture.takePicture(packageName);
                }
            }

        } catch (Exception e) {
            // If any step above throws, the entry is still cleared so the user can retry.
            clearPin();
        }
    }

    private void setupKeypad() {
        // Each of these views must be a TextView whose text is its digit, because onClick casts it
        // and appends that text.
        int[] digitIds = {
                R.id.lout_num1,
                R.id.lout_num2,
                R.id.lout_num3,
                R.id.lout_num4,
                R.id.lout_num5,
                R.id.lout_num6,
                R.id.lout_num7,
                R.id.lout_num8,
                R.id.lout_num9,
                R.id.lout_num0
        };

        // The click player is created before any key listener is attached, since every keypress
        // rewinds and starts it.
        this.clickSound = MediaPlayer.create(this, R.raw.click);

        for (int id : digitIds) {
            View digitView = findViewById(id);
            digitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingLockActivityPin.this.onDigitPressed(((TextView) v).getText().toString());
                }
            });
        }

        View clearView = findViewById(R.id.lout_clear);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingLockActivityPin.this.onClearPressed();
            }
        });
    }


    /**
     * Starts FirstActivity with from_main=true and request code 1; any result that comes back
     * closes this screen in onActivityResult.
     */
    private void openFirstActivity() {
        Intent intent = new Intent(getApplicationContext(), FirstActivity.class);
        intent.putExtra("from_main", true);
        startActivityForResult(intent, 1);
    }

    private void loadAppIcon() {
        Glide.with(this).load(appIcon).into(dotImage);
    }

    private void fetchAppIcon() {
        try {
            // Loads the system Settings app's icon; if that package is missing the icon stays
            // null, but the UI-thread load still runs.
            appIcon = getPackageManager().getApplicationIcon("com.android.settings");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        runOnUiThread(this::loadAppIcon);

    }

    private void onCancelClick(View view) {
        onBackPressed();
    }

    private void onForgotPasswordClick(View view) {
        showForgotPasswordDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_OK);
        finish();
    }

    public void showForgotPasswordDialog() {
        // Shows the forgot-password dialog with a callback tied to this activity.
        new DialogBuilder(this).show(new ForgotPasswordCallback(this));
    }

}
