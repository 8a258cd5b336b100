/*
 * Shows a lock screen for a locked package, or for this app, and checks a drawn pattern against
 * the stored "pin" preference, with fingerprint as a second way in when it is turned on and
 * supported. onCreate calls setupLayout, which sets up the views, theme colours, the pattern
 * listener and fingerprint listening. Both input paths end in handleUnlocked or
 * handleWrongPattern. The "Lock" value in the "pref" store is shared state: the non-from_app
 * unlock path sets it to "True", and onStop sets it to "False" whenever the Unlocked flag that
 * onStart clears is still false.
 */
package com.miralio.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.welsatra.secreateapplock.MainActivity;
import com.welsatra.secreateapplock.R;
import com.welsatra.secreateapplock.custom.patternlock.PatternLockView;
import com.welsatra.secreateapplock.dialog.DialogBuilder;
import com.welsatra.secreateapplock.utils.ToastType;
import com.welsatra.secreateapplock.utils.AppConstants;
import com.welsatra.secreateapplock.utils.AppUtils;
import com.welsatra.secreateapplock.utils.FingerprintHelper;
import com.welsatra.secreateapplock.utils.PrefsHelper;
import intruder.IntruderCapture;
import com.appthruster.utils.PremiumHelper;
import com.customlibraries.adsutils.AdsConfig;
import com.customlibraries.adsutils.AdsHelper;
import com.customlibraries.loadads.AdLoadListener;
import com.facebook.shimmer.ShimmerFrameLayout;

public class PatternLockStartedActivity extends AppCompatActivity {
    private static final String TAG = "PatternLockStartedActivity";
    /**
     * Set true only by the unlock branch that is not from_app. onStop reads it to decide whether
     * to write "Lock" = "False".
     */
    Boolean Unlocked = false;
    PremiumHelper appHelper;
    Drawable appIcon;
    ImageView dotImage;
    /**
     * Built in setupLayout over picSurface. It is used only when enough failures pile up and the
     * "intruder" preference is 1.
     */
    private IntruderCapture intruderCatcher;
    Boolean isPremium = false;
    PatternLockView mPatternLockView;
    /**
     * Together with fromApp and appRunning, this comes from the launch extras "Packagename",
     * "from_app" and "isAppRun". If there are no extras, the values stay null and false.
     */
    String lockedApp;
    boolean appRunning;
    boolean fromApp;
    ImageView mFingerPrintImageView;
    ImageView mForgotButton;
    ShimmerFrameLayout mShimmerViewContainer;
    FrameLayout adsLayout, mainAdsLayout;
    ImageView rootView;

    private SurfaceView picSurface;

    /**
     * Read again from preferences on every completed pattern, so a changed pattern takes effect
     * without recreating the activity.
     */
    private String storedPin = null;
    /**
     * Shared by pattern and fingerprint failures. It goes back to zero only when the capture limit
     * is reached, not on a successful unlock.
     */
    int failedAttempts = 0;


    /**
     * commit() writes synchronously, so the value is stored before a following finish() or onStop
     * runs.
     */
    private void saveSetting(String key, String value) {
        SharedPreferences.Editor edit = getSharedPreferences("pref", MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.commit();
    }

    int lockCount = 0;

    /**
     * Order matters: a "fromServices" extra short-circuits to finish() with no event logged and no
     * icon tint. If from_app is set and the app is running, the activity just finishes. If
     * from_app is set and the app is not running, MainActivity opens with request code 58, and its
     * result closes this activity through onActivityResult. Any other case marks "Lock" as "True",
     * returns RESULT_OK and finishes.
     */
    private void handleUnlocked(boolean unlockedUsingFingerprint) {
        try {
            if (getIntent().hasExtra("fromServices")) {
                finish();
            } else {
                AppUtils.logEvent(PatternLockStartedActivity.this, AppConstants.EVENT_UNLOCK_SUCCESS + (unlockedUsingFingerprint ? AppConstants.SUFFIX_FINGERPRINT : AppConstants.SUFFIX_PATTERN));
                if (fromApp) {
                    if (appRunning) {
                        finish();
                    } else {
                        Intent mainIntent = new Intent(this, MainActivity.class);
                        mainIntent.putExtra("flag_noty", 0);
                        startActivityForResult(mainIntent, 58);
                    }
                } else {
                    saveSetting("Lock", "True");
                    Unlocked = true;
                    setResult(RESULT_OK);
                    finish();
                }
                // Still runs after finish(), because finish only schedules teardown. This resets
                // the primary tint that a fingerprint success set to white.
                mFingerPrintImageView.setColorFilter(ContextCompat.getColor(PatternLockStartedActivity.this, R.color.white));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The source flag only changes the logged event suffix. Both sources shake the icon and share
     * the same failure counter.
     */
    private void handleWrongPattern(boolean sourceIsFingerPrint) {
        try {
            AppUtils.logEvent(PatternLockStartedActivity.this, AppConstants.EVENT_UNLOCK_FAILED + (sourceIsFingerPrint ? AppConstants.SUFFIX_FINGERPRINT : AppConstants.SUFFIX_PATTERN));
            Animation anime = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
            dotImage.startAnimation(anime);
            failedAttempts++;
            PrefsHelper prefsHelper = new PrefsHelper(getApplicationContext());
            // Defaults to 3. For example, with limit 3 the third wrong attempt reaches 3, resets
            // the counter to 0 and may take a photo. The fourth attempt starts counting again from
            // 1.
            int captureLimit = prefsHelper.getInt("capture_limit", 3);
            if (failedAttempts >= captureLimit) {
                failedAttempts = 0;
                // The counter resets whether or not a photo is taken, so turning on "intruder"
                // later does not cause a capture on the very next failure.
                if (intruderCatcher != null && (prefsHelper.getInt("intruder", 0) == 1)) {
                    intruderCatcher.takePicture(lockedApp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every returning result, from MainActivity (58) or the save-pattern screen (2), closes this
     * screen with RESULT_OK, whatever resultCode is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_OK);
        finish();

    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and the activities below it in the task that share
        // its affinity, not just this one screen. The cancel handler ends up here too.
        finishAffinity();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate:PatternLockActivity  " + AdsConfig.state);
        setContentView(R.layout.patternlock_activity);
        AdsConfig.setEnabled(false);
        appHelper = new PremiumHelper(this);
        isPremium = appHelper.isPremium();
        AppUtils.prepareActivity(this);
        AppUtils.logEvent(this, AppConstants.EVENT_LOCK_OPENED);
        // Runs after setContentView, because setupLayout looks up views by id.
        setupLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.release();
        try {
            // Stops the listener that setupLayout may have started. Exceptions are swallowed so
            // teardown goes on even if fingerprint was never set up.
            FingerprintHelper.getInstance(this).stopListening();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared on every start, so each visible session must unlock again before onStop or
        // "Lock" becomes "False".
        Unlocked = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving without unlocking (home, back, or a fingerprint/from_app path that never sets
        // the flag) records "Lock" as "False".
        if (!Unlocked) {
            saveSetting("Lock", "False");
        }
    }

    private void onCancelClicked(View view) {
        onBackPressed();
    }

    private void onForgotClicked(View view) {
        showSecurityDialog();
    }

    private void onFingerprintClicked(View view) {
        AppUtils.showMessage(this, getResources().getString(R.string.msg_touch_the_sensor_to_unlock));
    }

    public void setupLayout() {
        initAds();
        picSurface = findViewById(R.id.picSurfaceView);
        intruderCatcher = new IntruderCapture(this.getApplicationContext(), picSurface);
        mPatternLockView = findViewById(R.id.lock_9_view);
        rootView = findViewById(R.id.rootview);
        mForgotButton = findViewById(R.id.iv_forgot_password);
        mFingerPrintImageView = findViewById(R.id.iv_finger_print);
        PrefsHelper prefsHelper = new PrefsHelper(this);
        // Defaults to applock_0. Both branches of the theme_type check set the same background.
        int selectedTheme = prefsHelper.getInt("selected_theme", R.drawable.applock_0);
        if (!AppUtils.getPrefValue(this.getApplicationContext(), "theme_type").equals(this.getPackageName())) {
            rootView.setBackgroundResource(selectedTheme);
        } else {
            rootView.setBackgroundResource(selectedTheme);
        }
        try {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The status colour picks the navigation bar colour. status2 to status5 map to
            // statusb2 to statusb5, and any other value, such as the default_bgcolor fallback, is
            // reused as is.
            int selectedStatusColor = prefsHelper.getInt("selected_status_color", R.color.default_bgcolor);
            window.setStatusBarColor(ContextCompat.getColor(this, selectedStatusColor));
            if (selectedStatusColor == R.color.status2) {
                window.setNavigationBarColor(ContextCompat.getColor(this, R.color.statusb2));
            } else if (selectedStatusColor == R.color.status3) {
                window.setNavigationBarColor(ContextCompat.getColor(this, R.color.statusb3));
            } else if (selectedStatusColor == R.color.status4) {
                window.setNavigationBarColor(ContextCompat.getColor(this, R.color.statusb4));
            } else if (selectedStatusColor == R.color.status5) {
                window.setNavigationBarColor(ContextCompat.getColor(this, R.color.statusb5));
            } else {
                window.setNavigationBarColor(ContextCompat.getColor(this, selectedStatusColor));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only non-default themes tint the forgot icon white.
        if (selectedTheme != R.drawable.applock_0) {
            mForgotButton.setColorFilter(Color.WHITE);
        }
        dotImage = findViewById(R.id.img_dot);
        final TextView forgotPassTextview = findViewById(R.id.tvForgotPass);
        final TextView cancleTextview = findViewById(R.id.tvCancel);
        cancleTextview.setOnClickListener(view -> onCancelClicked(view));

        String securityAnswer = AppUtils.getPrefString(this.getApplicationContext(), "security_answer");
        if (securityAnswer.equals("")) {
        }
        mForgotButton.setOnClickListener(view -> onForgotClicked(view));
        // Hidden straight away, although its click listener stays attached.
        cancleTextview.setVisibility(View.GONE);
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                lockedApp = bundle.getString("Packagename");
                fromApp = getIntent().getBooleanExtra("from_app", false);
                appRunning = getIntent().getBooleanExtra("isAppRun", false);
            }
            try {
                // Uses the locked package's icon, or this app's own icon when no package was
                // passed. If the package is not found, appIcon keeps its previous value and the
                // surrounding catch stops any later failure from breaking setup.
                if (lockedApp != null) {
                    appIcon = getPackageManager().getApplicationIcon(lockedApp);
                } else {
                    appIcon = getPackageManager().getApplicationIcon(getPackageName());
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            dotImage.setImageDrawable(appIcon);
        } catch (Exception ignore) {
        }
        mPatternLockView.setOnPatternListener(new PatternLockView.OnPatternListener() {


            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(String patternProgress) {
            }

            // Returns true only on an exact match. A null stored pin returns false without
            // counting a failure, and any exception also returns false without counting.
            @Override
            public boolean onComplete(String pattern) {
                try {
                    storedPin = AppUtils.getPrefString(PatternLockStartedActivity.this.getApplicationContext(), "pin");
                    if (storedPin != null) {
                        if (!pattern.equals(storedPin)) {
                            handleWrongPattern(false);
                            return false;
                        }
                        handleUnlocked(false);
                        return true;
                    }
                    return false;
                } catch (Exception e) {
                    return false;
                }
            }
        });


        // Fingerprint is shown and listened for only when the FINGERPRINT_LOCK_KEY preference is 1
        // and FingerprintHelper reports it is available.
        boolean fingerprintStatusFlag = false, fingerprintSupportFlag = false;

        int fingerStatus = prefsHelper.getInt(AppConstants.FINGERPRINT_LOCK_KEY, 0);
        fingerprintStatusFlag = fingerStatus == 1;
        fingerprintSupportFlag = FingerprintHelper.isAvailable(this);
        fingerprintStatusFlag = fingerprintStatusFlag && fingerprintSupportFlag;
        try {
            mFingerPrintImageView.setVisibility(fingerprintStatusFlag ? View.VISIBLE : View.GONE);
            mFingerPrintImageView.setOnClickListener(view -> onFingerprintClicked(view));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fingerprintStatusFlag) {
            try {
                FingerprintHelper.getInstance(this).startListening(new FingerprintHelper.FingerprintCallback() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Both lockout codes show the same message. Cancellation is silent. Every
                        // other code shows the platform's error text.
                        switch (errorCode) {
                            case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT: {
                                AppUtils.showToast(PatternLockStartedActivity.this, getResources().getString(R.string.msg_scan_attempt_exceeded), ToastType.ERROR);
                                break;
                            }
                            case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT: {
                                AppUtils.showToast(PatternLockStartedActivity.this, getResources().getString(R.string.msg_scan_attempt_exceeded), ToastType.ERROR);
                                break;
                            }
                            case FingerprintManager.FINGERPRINT_ERROR_CANCELED: {
                                break;
                            }
                            default: {
                                AppUtils.showToast(PatternLockStartedActivity.this, errorMsg, ToastType.ERROR);
                            }
                        }

                    }

                    @Override
                    public void onSuccess() {
                        // The primary tint is usually reset to white by the end of handleUnlocked,
                        // except on the fromServices path.
                        mFingerPrintImageView.setColorFilter(ContextCompat.getColor(PatternLockStartedActivity.this, R.color.primaryColor));
                        AppUtils.showToast(PatternLockStartedActivity.this, getResources().getString(R.string.msg_successfully_authenticated), ToastType.SUCCESS);
                        handleUnlocked(true);
                    }

                    @Override
                    public void onFailed() {
                        AppUtils.showToast(PatternLockStartedActivity.this, getResources().getString(R.string.msg_authentication_failed), ToastType.FAILED);
                        // Fingerprint mismatches count toward the same capture limit as wrong
                        // patterns.
                        handleWrongPattern(true);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Request code 2. Its result comes back through onActivityResult, which finishes this screen.
     */
    private void openSavePattern() {
        Intent intent = new Intent(PatternLockStartedActivity.this, SavePatternLockActivty.class);
        startActivityForResult(intent, 2);
    }

    public void showSecurityDialog() {
        // The listener gets this activity, so code outside the class can call launchSavePattern on
        // it.
        new DialogBuilder(PatternLockStartedActivity.this).show(new SecurityDialogListener(this));
    }

    /**
     * A static bridge that lets code outside the class reach the private openSavePattern.
     */
    public static void launchSavePattern(PatternLockStartedActivity activity) {
        activity.openSavePattern();
    }

    /**
     * Loads an adaptive banner into mainAdsLayout, with the shimmer container as its placeholder.
     * The callbacks only log.
     */
    private void initAds() {
        mShimmerViewContainer = findViewById(R.id.shimmerFrameLayout);
        adsLayout = findViewById(R.id.loutAdsMain);
        mainAdsLayout = findViewById(R.id.flMainAds);

        AdsHelper.loadBanner(this, AdsHelper.ADAPTIVE_BANNER, mainAdsLayout, adsLayout, mShimmerViewContainer,
                getResources().getString(R.string.admob_banner_adaptive_ads_id_pin_other), new AdLoadListener() {
                    @Override
                    public void onAdLoaded(Object ad) {
                        Log.e("TAG", "LockViewExmple--> onAdLoaded:object " + ad.toString());
                    }

                    @Override
                    public void onAdError(String error) {
                        Log.e("TAG", "LockViewExmple--> onLoadError" + error);

                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
    }
}
