/*
 * Lock screen shown for the Settings package, unlocked by the stored pattern or by fingerprint
 * when available and enabled. A correct pattern or fingerprint success logs the event, saves
 * "Lock" as "True" and closes the task. A miss shakes the dot image and counts toward an intruder
 * photo. The unlocked field links onUnlockSuccess to onStop: stopping without an unlock saves
 * "Lock" as "False". Back goes to the home screen, and a native ad fills part of the layout.
 */
package com.miralio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.welsatra.secreateapplock.R;
import com.welsatra.secreateapplock.custom.patternlock.PatternLockView;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;

import callbacks.ForgotDialogListener;

import com.welsatra.secreateapplock.utils.AppConstants;
import com.welsatra.secreateapplock.utils.AppUtils;
import com.welsatra.secreateapplock.utils.FingerprintHelper;
import com.welsatra.secreateapplock.utils.PrefsHelper;
import com.welsatra.secreateapplock.utils.ToastType;

import n3.AdManager;
import intruder.IntruderCapture;

import lockscreen.ads.AdConfig;
import lockscreen.ads.AdPlacement;
import lockscreen.ads.LockScreenAds;

import com.welsatra.secreateapplock.dialog.DialogBuilder;

public class SettingPatternLockActivity extends Activity {
    private SurfaceView picSurface;
    private IntruderCapture intruderCamera;
    /**
     * Counts wrong pattern and fingerprint attempts together. It drops back to 0 each time it
     * reaches the capture limit.
     */
    int wrongAttempts = 0;

    /**
     * Starts SavePatternLockActivty for request code 2 from the given instance. Whatever that
     * screen returns, onActivityResult then finishes this one.
     */
    public static void launchPatternSetup(SettingPatternLockActivity activity) {
        activity.openSavePatternLock();
    }

    Boolean enabled = false;
    /**
     * Set false in onStart and true only in onUnlockSuccess. onStop reads it to decide whether to
     * save "Lock" as "False".
     */
    Boolean unlocked = false;
    private String storedPin = null;
    PatternLockView patternView;
    ImageView forgotButton;
    ImageView dotImage;
    ImageView rootView;
    String intruderTarget;
    Drawable appIcon;

    AdManager checker;

    /**
     * commit() writes synchronously, so the value is stored before the finish() calls that follow
     * in onUnlockSuccess.
     */
    private void savePreference(String key, String value) {
        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * unlocked is set true before finish(), so the onStop that follows does not overwrite the
     * "True" just saved with "False". The logged event name ends with the fingerprint or pattern
     * suffix. lastPackage is set to the Settings package and lastAction to 1.
     */
    private void onUnlockSuccess(boolean useFingerprint) {
        try {
            String eventLabel = AppConstants.SUFFIX_PATTERN;
            if (useFingerprint) {
                eventLabel = AppConstants.SUFFIX_FINGERPRINT;
            }
            AppUtils.logEvent(this, AppConstants.EVENT_UNLOCK_SUCCESS + eventLabel);
            AppUtils.lastPackage = "com.android.settings";
            AppUtils.lastAction = 1;
            savePreference("Lock", "True");
            unlocked = true;
            finish();
            finishAffinity();
            AppUtils.sessionFlag = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, with capture_limit unset (default 3): attempts 1 and 2 only shake the dots.
     * Attempt 3 resets the count to 0 and, if "intruder" is 1 and the camera helper exists, takes
     * a picture with intruderTarget.
     */
    private void onUnlockFailed(boolean useFingerprint) {
        try {
            String eventLabel = AppConstants.SUFFIX_PATTERN;
            if (useFingerprint) {
                eventLabel = AppConstants.SUFFIX_FINGERPRINT;
            }
            AppUtils.logEvent(this, AppConstants.EVENT_UNLOCK_FAILED + eventLabel);
            Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
            dotImage.startAnimation(myAnim);
            wrongAttempts = wrongAttempts + 1;
            PrefsHelper prefs = new PrefsHelper(getApplicationContext());
            int captureLimit = prefs.getInt("capture_limit", 3);
            if (wrongAttempts >= captureLimit) {
                wrongAttempts = 0;
                if (intruderCamera != null && prefs.getInt("intruder", 0) == 1) {
                    intruderCamera.takePicture(intruderTarget);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCancelClick(View v) {
        onBackPressed();
    }

    private void onForgotClick(View v) {
        showDialog();
    }

    private void onFingerprintClick(View v) {
        AppUtils.showMessage(this, getResources().getString(R.string.msg_touch_the_sensor_to_unlock));
    }

    private void openSavePatternLock() {
        startActivityForResult(new Intent(this, SavePatternLockActivty.class), 2);
    }

    /**
     * Runs off the UI thread through loadAppIconAsync. If the Settings package is not found,
     * appIcon keeps its previous value, and IconLoader is still posted to the UI thread.
     */
    private void loadAppIcon() {
        try {
            PackageManager pm = getPackageManager();
            appIcon = pm.getApplicationIcon("com.android.settings");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        runOnUiThread(new IconLoader(this));
    }

    private void loadAppIconAsync() {
        AsyncTask.execute(() -> loadAppIcon());
    }

    /**
     * Shows the big or the medium shimmer placeholder according to AppUtils.isBigAd. It then hands
     * the container views to LockScreenAds for the pattern-page placement. Any exception is only
     * logged.
     */
    private void loadAds() {
        try {
            boolean isBigAd = AppUtils.isBigAd(this);

            ConstraintLayout bigShimmerLayout = findViewById(R.id.loutShimmerBig);
            ConstraintLayout mediumShimmerLayout = findViewById(R.id.loutShimmerMedium);

            if (isBigAd) {
                bigShimmerLayout.setVisibility(View.VISIBLE);
                mediumShimmerLayout.setVisibility(View.GONE);
            } else {
                bigShimmerLayout.setVisibility(View.GONE);
                mediumShimmerLayout.setVisibility(View.VISIBLE);
            }

            RelativeLayout adContainer = findViewById(R.id.loutAdsMain);
            ShimmerFrameLayout shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
            FrameLayout adFrameLayout = findViewById(R.id.frameAdContainer);
            ImageView adImageView = findViewById(R.id.img_dot);

            LockScreenAds.showNativeLockAd(
                    this,
                    AdPlacement.NATIVE_LOCK_PATTERN_PAGE,
                    isBigAd,
                    adContainer,
                    shimmerFrameLayout,
                    adFrameLayout,
                    adImageView
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupViews() {
        loadAds();
        picSurface = findViewById(R.id.picSurfaceView);
        intruderCamera = new IntruderCapture(getApplicationContext(), picSurface);
        patternView = findViewById(R.id.lock_9_view);
        rootView = findViewById(R.id.rootview);
        forgotButton = findViewById(R.id.iv_forgot_password);

        PrefsHelper prefsHelper = new PrefsHelper(this);

        // The theme is stored as a drawable resource id, defaulting to applock_0, and is loaded
        // into rootView with Glide. Any theme other than the default also tints the forgot button
        // white further down.
        int resourceId = prefsHelper.getInt("selected_theme", R.drawable.applock_0);


        String value = AppUtils.getPrefValue(getApplicationContext(), "theme_type");
        value.equals(getPackageName());

        Glide.with(this).load(resourceId).into(rootView);
        try {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int colorResId = prefsHelper.getInt("selected_status_color", R.color.default_bgcolor);
            int statusBarColor = ContextCompat.getColor(this, colorResId);
            window.setStatusBarColor(statusBarColor);
            // Status colors status2 to status5 get their matching statusb navigation colors. For
            // example, status3 gives statusb3 for the navigation bar. Any other color id is used
            // for both bars.
            int navigationBarColor = colorResId == R.color.status2 ? ContextCompat.getColor(this, R.color.statusb2) : colorResId == R.color.status3 ? ContextCompat.getColor(this, R.color.statusb3) : colorResId == R.color.status4 ? ContextCompat.getColor(this, R.color.statusb4) : colorResId == R.color.status5 ? ContextCompat.getColor(this, R.color.statusb5) : ContextCompat.getColor(this, colorResId);
            window.setNavigationBarColor(navigationBarColor);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resourceId != R.drawable.applock_0) {
            forgotButton.setColorFilter(Color.WHITE);
        }
        AppUtils.logEvent(this, AppConstants.EVENT_SETTING_SCREEN);
        dotImage = findViewById(R.id.img_dot);
        TextView cancel = findViewById(R.id.tvCancel);
        cancel.setOnClickListener(v -> onCancelClick(v));


        String str_getQuestionAnswer = AppUtils.getPrefString(getApplicationContext(), "security_answer");
        // With no stored security answer the forgot button is hidden. Otherwise its click opens
        // the forgot dialog.
        if (str_getQuestionAnswer.equals("")) {
            forgotButton.setVisibility(View.GONE);
        }
        forgotButton.setOnClickListener(v -> onForgotClick(v));
        cancel.setVisibility(View.GONE);

        loadAppIconAsync();

        patternView.setOnPatternListener(new PatternLockView.OnPatternListener() {

            @Override
            public void onStarted() {

            }

            @Override
            public boolean onComplete(String pattern) {
                try {
                    // The stored pattern is reread on every completed pattern. A null value, or
                    // any exception, returns false without counting a failed attempt.
                    storedPin = AppUtils.getPrefString(getApplicationContext(), "pin");
                    if (storedPin != null) {
                        if (pattern.equals(storedPin)) {
                            onUnlockSuccess(false);
                            return true;
                        } else {
                            onUnlockFailed(false);
                            return false;
                        }
                    }
                } catch (Exception e) {
                }
                return false;
            }

            @Override
            public void onProgress(String pattern) {
            }
        });

        // FINGERPRINT_LOCK_KEY defaults to 1, so fingerprint is on when the preference was never
        // set. It is still offered only if FingerprintHelper reports it available.
        boolean fingerprintEnabled =
                prefsHelper.getInt(AppConstants.FINGERPRINT_LOCK_KEY, 1) == 1;

        boolean isBiometric = FingerprintHelper.isAvailable(this) && fingerprintEnabled;

        try {
            ImageView ivAddFingerPrint = findViewById(R.id.iv_finger_print);
            ivAddFingerPrint.setVisibility(isBiometric ? View.VISIBLE : View.GONE);
            ivAddFingerPrint.setOnClickListener(v -> onFingerprintClick(v));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Success shows a toast and unlocks. Failure shows a toast and counts like a wrong
        // pattern. Lockout errors show the attempts-exceeded message, cancellation stays silent,
        // and other errors show the system text.
        if (isBiometric) {
            try {
                FingerprintHelper.getInstance(this).startListening(new FingerprintHelper.FingerprintCallback() {
                    @Override
                    public void onSuccess() {
                        AppUtils.showToast(SettingPatternLockActivity.this,
                                getResources().getString(R.string.msg_successfully_authenticated),
                                ToastType.SUCCESS);
                        onUnlockSuccess(true);
                    }

                    @Override
                    public void onFailed() {
                        AppUtils.showToast(SettingPatternLockActivity.this,
                                getResources().getString(R.string.msg_authentication_failed),
                                ToastType.FAILED);
                        onUnlockFailed(true);
                    }

                    @Override
                    public void onError(int errorCode, String errString) {
                        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                            AppUtils.showToast(SettingPatternLockActivity.this,
                                    getResources().getString(R.string.msg_scan_attempt_exceeded),
                                    ToastType.ERROR);
                        } else if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                            AppUtils.showToast(SettingPatternLockActivity.this,
                                    errString,
                                    ToastType.ERROR);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showDialog() {
        new DialogBuilder(this).show(new ForgotDialogListener(this));
    }

    /**
     * Reached after SavePatternLockActivty returns. Whatever the result code, this screen reports
     * RESULT_OK and closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Starts the launcher's home screen in a new task and does not call super, so Back never
     * finishes this activity.
     */
    @Override
    public void onBackPressed() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patternlock_activity);
        // App-open ads are disabled before the views are built. AdManager's isEnabled result is
        // kept in enabled.
        AdConfig.setAppOpenEnabled(false);
        checker = new AdManager(this);
        enabled = checker.isEnabled();
        AppUtils.prepareActivity(this);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.release();
        try {
            // Stops fingerprint listening when the screen is destroyed. Any exception is only
            // logged.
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
        // Stopping without an unlock, for example by pressing Home on this screen, saves "Lock" as
        // "False".
        if (unlocked == false) {
            savePreference("Lock", "False");
        }
    }
}
