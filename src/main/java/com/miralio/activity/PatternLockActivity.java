/*
 * Lock screen shown over a protected app, named by the "Packagename" extra, or over this app
 * itself when "from_app" is true. A drawn pattern is checked against the "pin" preference.
 * Fingerprint unlock is also offered when it is enabled in preferences and available on the
 * device. Pattern and fingerprint results both go through onUnlockSuccess and onUnlockFailure.
 * Success either opens MainActivity, when the lock is over this app, or marks the lock as unlocked
 * and finishes with OK. Failures shake the app icon and count toward an intruder photo. onStart
 * clears the unlocked flag, and onStop writes "Lock" = "False" unless an unlock happened in
 * between. A native ad and themed window colours are set up alongside the lock views.
 */
package com.miralio.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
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
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.welsatra.secreateapplock.BaseActivity;
import com.welsatra.secreateapplock.MainActivity;
import com.welsatra.secreateapplock.R;
import com.welsatra.secreateapplock.custom.patternlock.PatternLockView;
import com.facebook.shimmer.ShimmerFrameLayout;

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

import admin.DeviceAdminHelper;

import com.welsatra.secreateapplock.dialog.DialogBuilder;

import dd.ForgotPasswordListener;

public class PatternLockActivity extends BaseActivity {
    boolean fromApp;
    ImageView backgroundView;
    ImageView forgotPasswordView;
    private SurfaceView cameraSurface;
    private IntruderCapture intruderCapture;
    Drawable appIcon;
    AdManager adManager;
    /**
     * Set from AdManager.isEnabled in onCreate.
     */
    Boolean adLoaded = false;
    PatternLockView patternView;
    /**
     * Counts back presses for this activity's whole lifetime and is never reset. From the second
     * press on, every back press goes to the home screen.
     */
    int backPressCount = 0;
    /**
     * Reset to 0 each time it reaches the capture limit, so the photo trigger repeats once every
     * limit failures.
     */
    int failedAttempts = 0;
    /**
     * Cleared in onStart, and set only on a non-API-22 unlock. onStop reads it to decide whether
     * to write "Lock" = "False".
     */
    Boolean unlocked = false;
    ImageView dotView;
    String targetPackage;
    private String storedPin = null;

    /**
     * Writes to the private "pref" file with commit, which blocks until the write is done. The
     * value is therefore stored before finish or onStop proceed.
     */
    private void savePreference(String key, String value) {
        SharedPreferences sharedpref = getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * fromFingerprint only picks the log suffix; both unlock methods take the same path.
     */
    private void onUnlockSuccess(boolean fromFingerprint) {
        try {
            AppUtils.logEvent(this,AppConstants.EVENT_UNLOCK_SUCCESS+(fromFingerprint?AppConstants.SUFFIX_FINGERPRINT:AppConstants.SUFFIX_PATTERN));
            if (fromApp) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("flag_noty", 0);
                // Request code 58. onActivityResult ignores the code and finishes this lock with
                // OK when MainActivity returns.
                startActivityForResult(intent, 58);
            } else {
                // On API 22 only, the unlocked state goes through DeviceAdminHelper instead of the
                // "Lock" preference.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                    new DeviceAdminHelper(getApplicationContext()).setUnlocked(true);
                    setResult(RESULT_OK);
                } else {

                    savePreference("Lock", "True");
                    // unlocked is set so that the onStop that follows finish does not overwrite
                    // "True" with "False".
                    unlocked = true;
                    setResult(RESULT_OK);
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example with the default limit of 3: the first two failures only shake the icon. The third
     * resets the counter to 0 and, if the "intruder" preference is 1, takes a photo tagged with
     * targetPackage. The fourth failure starts counting again from 1.
     */
    private void onUnlockFailure(boolean fromFingerprint) {
        try {
            AppUtils.logEvent(this,AppConstants.EVENT_UNLOCK_FAILED+(fromFingerprint?AppConstants.SUFFIX_FINGERPRINT:AppConstants.SUFFIX_PATTERN));
            Animation shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
            dotView.startAnimation(shakeAnimation);
            failedAttempts++;
            PrefsHelper prefsHelper = new PrefsHelper(getApplicationContext());
            // The limit is read on every failure, so a change to the setting applies to the next
            // attempt.
            int limit = prefsHelper.getInt("capture_limit", 3);
            if (failedAttempts >= limit) {
                failedAttempts = 0;
                if (intruderCapture != null && prefsHelper.getInt("intruder", 0) == 1) {
                    intruderCapture.takePicture(targetPackage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCancelClick(View view) {
        // Cancel goes through the same double-press back logic as the system back button.
        onBackPressed();
    }

    private void onForgotPasswordClick(View view) {
        showForgotPasswordDialog();
    }

    private void onFingerprintClick(View view) {
        // Only shows a hint. The fingerprint listener started in initViews does the actual
        // authentication.
        AppUtils.showMessage(this,getResources().getString(R.string.msg_touch_the_sensor_to_unlock));
    }

    private void startSavePatternActivity() {
        // Request code 2. The result comes back through onActivityResult, which finishes this lock
        // with OK.
        startActivityForResult(new Intent(this, SavePatternLockActivty.class), 2);
    }

    private void loadNativeAd() {
        try {
            boolean isBig = AppUtils.isBigAd(this);

            ConstraintLayout shimmerBig = findViewById(R.id.loutShimmerBig);
            ConstraintLayout shimmerMedium = findViewById(R.id.loutShimmerMedium);

            // Shows the big or the medium shimmer placeholder to match the ad size chosen by
            // isBigAd. The other one is hidden.
            if(isBig){
                shimmerBig.setVisibility(View.VISIBLE);
                shimmerMedium.setVisibility(View.GONE);
            } else{
                shimmerBig.setVisibility(View.GONE);
                shimmerMedium.setVisibility(View.VISIBLE);
            }

            RelativeLayout ads_layout = findViewById(R.id.loutAdsMain);
            ShimmerFrameLayout shimmerContainerNative =  findViewById(R.id.shimmerFrameLayout);
            FrameLayout native_ad_container = findViewById(R.id.frameAdContainer);
            ImageView dotView = findViewById(R.id.img_dot);

            // The layout, shimmer, ad container and icon view are passed to LockScreenAds, which
            // places the native ad for the pattern page.
            LockScreenAds.showNativeLockAd(this, AdPlacement.NATIVE_LOCK_PATTERN_PAGE, isBig,ads_layout,shimmerContainerNative,native_ad_container,dotView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initViews() {

        loadNativeAd();

        cameraSurface = findViewById(R.id.picSurfaceView);
        // The intruder camera is bound to the surface view before any attempt is made, so a photo
        // can be taken on the failure that reaches the limit.
        intruderCapture = new IntruderCapture(getApplicationContext(), cameraSurface);
        patternView = findViewById(R.id.lock_9_view);
        backgroundView = findViewById(R.id.rootview);
        forgotPasswordView = findViewById(R.id.iv_forgot_password);
        PrefsHelper prefsHelper = new PrefsHelper(this);
        // "selected_theme" stores a drawable resource id. applock_0 is the default.
        int selectedTheme = prefsHelper.getInt("selected_theme", R.drawable.applock_0);
        AppUtils.getPrefValue(getApplicationContext(), "theme_type").equals(getPackageName());
        backgroundView.setBackgroundResource(selectedTheme);
        try
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // "selected_status_color" stores a colour resource id. status2 to status5 each get a
            // matching statusb colour for the navigation bar, for example status3 gives statusb3.
            // Any other colour is used for both bars.
            int selectedColor = prefsHelper.getInt("selected_status_color",R.color.default_bgcolor);
            window.setStatusBarColor(ContextCompat.getColor(this,selectedColor));

            if(selectedColor == R.color.status2) {
                window.setNavigationBarColor(ContextCompat.getColor(this,R.color.statusb2));
            } else if(selectedColor == R.color.status3) {
                window.setNavigationBarColor(ContextCompat.getColor(this,R.color.statusb3));
            } else if(selectedColor == R.color.status4) {
                window.setNavigationBarColor(ContextCompat.getColor(this,R.color.statusb4));
            } else if(selectedColor == R.color.status5) {
                window.setNavigationBarColor(ContextCompat.getColor(this,R.color.statusb5));
            } else {
                window.setNavigationBarColor(ContextCompat.getColor(this,selectedColor));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Custom themes get a white tint on the forgot-password icon.
        if (selectedTheme != R.drawable.applock_0) {
            forgotPasswordView.setColorFilter(Color.WHITE);
        }
        dotView = findViewById(R.id.img_dot);
        TextView tvForgotPassword = findViewById(R.id.tvForgotPass);
        TextView tvCancel = findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(view -> onCancelClick(view));
        // The forgot-password icon is hidden when no security answer is saved. Its click listener
        // is still attached.
        if (AppUtils.getPrefString(getApplicationContext(), "security_answer").equals("")) {
            forgotPasswordView.setVisibility(View.GONE);
        }
        forgotPasswordView.setOnClickListener(view -> onForgotPasswordClick(view));
        tvCancel.setVisibility(View.GONE);
        try {
            // Without extras, targetPackage stays null and fromApp stays false, so the lock shows
            // this app's own icon and, on success, finishes instead of opening MainActivity.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                targetPackage = extras.getString("Packagename");
                fromApp = getIntent().getBooleanExtra("from_app",false);
            }
            try {
                if (targetPackage != null) {
                    // If the package is not found, appIcon stays null and dotView is set to show
                    // no image.
                    appIcon = getPackageManager().getApplicationIcon(targetPackage);
                } else {
                    appIcon = getPackageManager().getApplicationIcon(getPackageName());
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            dotView.setImageDrawable(appIcon);
        } catch (Exception ex) {
        }
        patternView.setOnPatternListener(new PatternLockView.OnPatternListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public boolean onComplete(String pin) {
                try {
                    storedPin = AppUtils.getPrefString(getApplicationContext(), "pin");
                    if (storedPin != null) {

                        if (!pin.equals(storedPin)) {
                            onUnlockFailure(false);
                            return false;
                        } else {
                            onUnlockSuccess(false);
                            return true;
                        }
                    } else {

                        // With no stored pin, the attempt is rejected without counting a failure.
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void onProgress(String pin) {

            }

        });


        // Fingerprint unlock is on by default: a missing preference reads as 1. It is used only
        // when hardware support is also reported.
        boolean enabled = prefsHelper.getInt(AppConstants.FINGERPRINT_LOCK_KEY, 1) == 1;
        boolean supported = FingerprintHelper.isAvailable(PatternLockActivity.this);
        boolean use_finger = enabled && supported;

        try {
            ImageView iv_finger_print = findViewById(R.id.iv_finger_print);
            iv_finger_print.setVisibility(use_finger ? View.VISIBLE : View.GONE);

            iv_finger_print.setOnClickListener(view -> onFingerprintClick(view));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (use_finger) {
            try {
                // Lockout errors replace the system message with a fixed "attempts exceeded" text.
                // Cancellation is silent. Any other error shows the message as given. Successful
                // and failed scans go through the same handlers as pattern attempts.
                FingerprintHelper.getInstance(PatternLockActivity.this).startListening(new FingerprintHelper.FingerprintCallback() {

                    @Override
                    public void onError(int code, String message) {

                        if (code == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT || code == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                            message = getResources().getString(R.string.msg_scan_attempt_exceeded);
                            AppUtils.showToast(PatternLockActivity.this, message, ToastType.ERROR);
                        } else if (code == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                            // Ignored
                        } else {
                            AppUtils.showToast(PatternLockActivity.this, message, ToastType.ERROR);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        AppUtils.showToast(PatternLockActivity.this, getResources().getString(R.string.msg_successfully_authenticated), ToastType.SUCCESS);
                        onUnlockSuccess(true);
                    }

                    @Override
                    public void onFailed() {
                        AppUtils.showToast(PatternLockActivity.this, getResources().getString(R.string.msg_authentication_failed), ToastType.FAILED);
                        onUnlockFailure(true);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog gets a ForgotPasswordListener built from this activity, which can then call
     * startSavePattern.
     */
    public void showForgotPasswordDialog() {
        new DialogBuilder(PatternLockActivity.this).show(new ForgotPasswordListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every returning child, whether MainActivity (58) or the save-pattern screen (2), closes
        // the lock with RESULT_OK, whatever code it returns.
        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        backPressCount++;
        // The first press only shows a toast. Later presses start the home screen in a new task
        // without finishing this activity.
        if (backPressCount < 2) {
            Toast.makeText(PatternLockActivity.this, getString(R.string.exit_msg), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.patternlock_activity);

        // App-open ads are turned off before the AdManager is created and the views are built.
        AdConfig.setAppOpenEnabled(false);
        adManager = new AdManager(PatternLockActivity.this);
        adLoaded = adManager.isEnabled();

        AppUtils.prepareActivity(this);
        AppUtils.logEvent(this,AppConstants.EVENT_LOCK_OPENED);
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.release();
        try {
            // The fingerprint helper is a shared instance, so listening is stopped here explicitly
            // when the activity is destroyed.
            FingerprintHelper.getInstance(PatternLockActivity.this).stopListening();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Gives outside code a way to start the save-pattern screen with request code 2.
     */
    public static void startSavePattern(PatternLockActivity patternLockActivity) {
        patternLockActivity.startSavePatternActivity();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the activity becomes visible, it counts as locked again until an unlock sets
        // the flag.
        unlocked = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen without unlocking, for example by going Home, records "Lock" as
        // "False".
        if (!unlocked) {
            savePreference("Lock", "False");
        }
    }
}
