/*
 * Builds and runs a pattern lock screen that covers another app, identified by its package name,
 * until the user proves who they are. Views are not inflated in the constructor; attaching to a
 * window inflates the layout, wires ads, theme, app icon, pattern and fingerprint listeners, and
 * only then creates the intruder camera on the preview surface found during setup. Pattern and
 * fingerprint results both feed the same success and failure handlers, which share the
 * failed-attempt counter and report back through the lock listener. Detaching stops fingerprint
 * listening and releases the camera.
 */
package app.lock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welsatra.secreateapplock.MainActivity;
import com.welsatra.secreateapplock.R;
import com.welsatra.secreateapplock.custom.patternlock.PatternLockView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.miralio.activity.SavePatternLockActivty;

import com.welsatra.secreateapplock.utils.AppConstants;
import com.welsatra.secreateapplock.utils.AppUtils;
import com.welsatra.secreateapplock.utils.FingerprintHelper;
import util.ForgotPopup;
import com.welsatra.secreateapplock.utils.PrefsHelper;
import com.welsatra.secreateapplock.utils.ToastType;
import util.ViewUtils;

import intruder.IntruderCapture;

import lockscreen.ads.AdPlacement;
import lockscreen.ads.LockScreenAds;
import lockscreen.ads.NativeAdLoader;

import admin.DeviceAdminHelper;

/**
 * Every lookup goes through the context passed in, which is replaced again in initView, so the
 * views and preferences read after attach come from that context.
 */
public class PatternLockLayout extends RelativeLayout {
    /**
     * Holds what inflate returns with attachToRoot set to true, which is this layout itself, so
     * contentView.findViewById and findViewById search the same tree.
     */
    View contentView;
    String packageName;
    Context context;
    PatternLockView patternLockView;
    Drawable appIcon;
    CardView toastCard;
    TextView toastMessage;
    RelativeLayout forgotDialog;
    ImageView backgroundView, dotView;
    /**
     * The constructor sets this to false; when it is true, a successful unlock opens the main
     * screen instead of releasing the locked app.
     */
    boolean launchMain;

    private SurfaceView previewSurface;
    private IntruderCapture intruderCamera;
    private String tag = PatternLockLayout.class.getSimpleName();
    /**
     * Pattern and fingerprint failures both add to this one count, and it goes back to zero on any
     * success or whenever it reaches the capture limit.
     */
    int failedAttempts = 0;
    Boolean unlockedFlag = false;
    LockScreenManager.LockListener lockListener;
    /**
     * Read again from preferences on each completed pattern, so a changed pattern takes effect at
     * the next attempt without rebuilding the view.
     */
    private String pin = null;

    ForgotPopup popupWindow;

    /**
     * Records the listener and target package and logs the open event; the views do not exist yet,
     * so nothing here may touch them before onAttachedToWindow.
     */
    public PatternLockLayout(Context context, String packageName, AttributeSet attrs, LockScreenManager.LockListener listener) {
        super(context, attrs);
        lockListener = listener;
        this.packageName = packageName;
        launchMain = false;
        this.context = context;
        AppUtils.logEvent(context,AppConstants.EVENT_LOCK_OPENED);
    }

    /**
     * commit writes synchronously, so the value is on disk before the listener is told about the
     * unlock.
     */
    private void savePreference(String key, String value) {
        SharedPreferences sharedPref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Logs which method succeeded, then releases the lock in one of three ways. When launchMain is
     * set it opens the main screen; on API 22 it marks the device admin helper unlocked; on other
     * versions it stores Lock=True and sets unlockedFlag. The listener is told in the last two
     * cases.
     */
    private void onUnlockSuccess(boolean isFingerprintSuccess) {
        try {
            AppUtils.logEvent(context, AppConstants.EVENT_UNLOCK_SUCCESS + (isFingerprintSuccess ? AppConstants.SUFFIX_FINGERPRINT : AppConstants.SUFFIX_PATTERN) + " : " + packageName);
            failedAttempts = 0;
            if (launchMain) {
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.putExtra("flag_noty", 0);
                // The new-task flag lets startActivity run from a context that is not an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                    DeviceAdminHelper helper = new DeviceAdminHelper(getApplicationContext());
                    helper.setUnlocked(true);
                    if (lockListener != null) {
                        lockListener.onUnlocked();
                    }
                } else {
                    savePreference("Lock", "True");
                    unlockedFlag = true;
                    if (lockListener != null) {
                        lockListener.onUnlocked();
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Shakes the dot view and counts the failure; with the default limit of 3, the third failure
     * resets the count to 0 and, if the intruder preference is 1, takes a picture, so the next
     * capture needs three more failures.
     */
    private void onUnlockFailure(boolean isFingerprintFailure) {
        try {
            AppUtils.logEvent(context, AppConstants.EVENT_UNLOCK_FAILED + (isFingerprintFailure ? AppConstants.SUFFIX_FINGERPRINT : AppConstants.SUFFIX_PATTERN) + " : " + packageName);
            PrefsHelper prefsHelper = new PrefsHelper(getApplicationContext());
            Animation shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
            dotView.startAnimation(shakeAnimation);
            failedAttempts++;
            int captureLimit = prefsHelper.getInt("capture_limit", 3);
            if (failedAttempts >= captureLimit) {
                failedAttempts = 0;
                if (prefsHelper.getInt("intruder", 0) == 1) {
                    intruderCamera.takePicture(packageName);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Runs on an AsyncTask background thread; a null or empty package falls back to this app's own
     * package, and if the package is not found appIcon keeps whatever value it had.
     */
    private void loadAppIcon() {
        if (packageName == null || packageName.equalsIgnoreCase("")) {
            packageName = context.getPackageName();
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            appIcon = packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Package lookup stays off the UI thread, but View.post hands the Glide call in
        // IconLoadTask back to the UI thread, where it sets the image into dotView.
        post(new IconLoadTask(this));
    }

    /**
     * Only the toast view is shown; the icon argument is passed in but not read.
     */
    private static void showFingerprintTip(LinearLayout fingerprintToast, View fingerprintIcon) {
        AppUtils.showToastView(fingerprintToast);
    }

    /**
     * The typed answer must match the stored security answer exactly, case included. On a match,
     * the keyboard is hidden if it is up, the popup is dismissed, and the pattern setup screen
     * opens so a new pattern can be saved, after which the listener is told the lock is released.
     * On a mismatch, the error text and a toast are shown and the popup stays open.
     */
    private void checkSecurityAnswer(EditText editAnswer, Context context, View rootView, TextView errorTextView, View dialogView) {
        try {
            if (editAnswer.getText().toString().equals(AppUtils.getPrefString(getApplicationContext(), "security_answer"))) {
                try {
                    if (context != null && ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).isAcceptingText())
                        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                } catch (Exception exception) {
                    try {
                        exception.printStackTrace();
                    } catch (Exception exception2) {
                        exception2.printStackTrace();
                    }
                }
                popupWindow.dismiss();
                Intent intent = new Intent(getApplicationContext(), SavePatternLockActivty.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (lockListener != null) lockListener.onUnlocked();
            } else {
                errorTextView.setVisibility(View.VISIBLE);
                Toast.makeText(context, "" + getResources().getString(R.string.msg_answer_miss_matched), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Dismisses the forgot popup and logs any failure rather than letting it escape.
     */
    private void dismissForgotDialog(View dialogView) {
        try {
            popupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the large or medium shimmer placeholder to match the ad size setting, then lets
     * LockScreenAds fill the containers. The image passed in is the same img_dot view that
     * setupViews later assigns to dotView.
     */
    private void setupAds() {
        try {
            boolean isBigAd = AppUtils.isBigAd(context);
            ConstraintLayout largeShimmer=  findViewById(R.id.loutShimmerBig);
            ConstraintLayout smallShimmer=  findViewById(R.id.loutShimmerMedium);
            if (isBigAd) {
                largeShimmer.setVisibility(View.VISIBLE);
                smallShimmer.setVisibility(View.GONE);
            } else {
                largeShimmer.setVisibility(View.GONE);
                smallShimmer.setVisibility(View.VISIBLE);
            }
            RelativeLayout adContainer = contentView.findViewById(R.id.loutAdsMain);
            ShimmerFrameLayout shimmerLayout = contentView.findViewById(R.id.shimmerFrameLayout);
            FrameLayout adFrame = contentView.findViewById(R.id.frameAdContainer);
            ImageView adImage = contentView.findViewById(R.id.img_dot);


            LockScreenAds.showNativeAdWithListener(getApplicationContext(), AdPlacement.NATIVE_LOCK_PATTERN_PAGE,  isBigAd,adContainer,shimmerLayout,adFrame,adImage, new NativeAdLoader.AdClickListener() {
                @Override
                public void onClick() {
                    // An ad click is only forwarded to the listener, which decides what happens to
                    // the lock screen.
                    if (lockListener!=null){
                        lockListener.onAdClicked();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true for every key, so no key event reaches the views or the window below; only back
     * is acted on, by telling the listener.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (lockListener != null) {
                lockListener.onBackPressed();
            }
        } else {
            event.getKeyCode();
        }
        return true;
    }

    /**
     * Called from initView after inflation, so every lookup below needs the patternlock_activity
     * layout in place. Ads come first, then theme and forgot controls, the app icon load, the
     * pattern listener, and the fingerprint setup.
     */
    public void setupViews() {
        setupAds();

        previewSurface = contentView.findViewById(R.id.picSurfaceView);

        patternLockView = contentView.findViewById(R.id.lock_9_view);
        backgroundView = contentView.findViewById(R.id.rootview);


        toastCard = contentView.findViewById(R.id.lout_toast);
        forgotDialog = contentView.findViewById(R.id.lout_forgot_dialog);
        toastMessage = contentView.findViewById(R.id.txt_toast_msg);
        ImageView forgotIcon = contentView.findViewById(R.id.iv_forgot_password);
        toastCard.setVisibility(View.GONE);
        forgotDialog.setVisibility(View.GONE);

        ViewUtils.init(context);
        ViewUtils.setMargins(forgotIcon, 0, 40, 0, 0);
        // An empty click listener makes the dialog area take touches itself instead of passing
        // them through to views behind it.
        forgotDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        PrefsHelper prefsHelper = new PrefsHelper(getApplicationContext());

        // Falls back to the applock_0 background when no theme is saved; any other theme tints the
        // forgot icon white.
        int selectedTheme = prefsHelper.getInt("selected_theme", R.drawable.applock_0);

        if (AppUtils.getPrefValue(getApplicationContext(), "theme_type").equals(getPackageName())) {

        }
        backgroundView.setBackgroundResource(selectedTheme);
        if (selectedTheme != R.drawable.applock_0) {
            forgotIcon.setColorFilter(Color.WHITE);

        }


        dotView = contentView.findViewById(R.id.img_dot);
        TextView cancelText = contentView.findViewById(R.id.tvCancel);
        cancelText.setVisibility(View.GONE);


        // Without a saved security answer the forgot flow could never succeed, so its icon is
        // hidden.
        if (AppUtils.getPrefString(getApplicationContext(), "security_answer").equals("")) {
            forgotIcon.setVisibility(View.GONE);
        }
        forgotIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showForgotDialog(context, forgotIcon, R.layout.layout_toast2_dilaog);
            }
        });


        AsyncTask.execute(() -> loadAppIcon());
        patternLockView.setOnPatternListener(new PatternLockView.OnPatternListener() {
            @Override
            public void onStarted() {
                // Not implemented
            }

            // With no stored pin, neither handler runs and false is returned. Otherwise an exact
            // string match calls the success handler and returns true; anything else calls the
            // failure handler. Exceptions are swallowed and return false.
            @Override
            public boolean onComplete(String patternDrawn) {
                boolean isCorrect = false;
                try {
                    pin = AppUtils.getPrefString(getApplicationContext(), "pin");
                    if (pin != null) {
                        if (!patternDrawn.equals(pin)) {
                            onUnlockFailure(false);
                        } else {
                            isCorrect = true;
                            onUnlockSuccess(false);
                        }
                    }

                } catch (Exception e) {
                }
                return isCorrect;
            }

            @Override
            public void onProgress(String patternDrawn) {
                // Not implemented
            }
        });


        // Fingerprint unlock is on unless the preference is set to something other than 1, and it
        // also needs FingerprintHelper to report the hardware available.
        boolean isFingerprintEnabled = prefsHelper.getInt(AppConstants.FINGERPRINT_LOCK_KEY, 1) == 1;
        boolean canUseFingerprint = FingerprintHelper.isAvailable(context) && isFingerprintEnabled;

        try {
            // These lookups sit in their own try so a layout without the fingerprint views still
            // lets the rest of setup and listening go ahead.
            LinearLayout fingerprintToastView = contentView.findViewById(R.id.loutFingerPrintToastView);
            ImageView fingerprintIcon = contentView.findViewById(R.id.iv_finger_print);
            fingerprintIcon.setVisibility(canUseFingerprint ? View.VISIBLE : View.GONE);
            ViewUtils.setMargins(fingerprintIcon, 0, 40, 0, 0);
            ViewUtils.setMargins(fingerprintToastView, 0, 70, 0, 0);

            fingerprintIcon.setOnClickListener(view -> showFingerprintTip(fingerprintToastView, fingerprintIcon));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (canUseFingerprint) {
            try {
                FingerprintHelper.getInstance(context).startListening(new FingerprintHelper.FingerprintCallback() {
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // 7 and 9 mean too many attempts; 5 is a cancelled scan and shows nothing
                        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                            // Lockout errors swap the system message for the app's own
                            // attempts-exceeded text; other errors show the message they came
                            // with.
                            errorMessage = context.getResources().getString(R.string.msg_scan_attempt_exceeded);
                            AppUtils.showToast(context, errorMessage, ToastType.ERROR);
                        } else if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                            AppUtils.showToast(context, errorMessage, ToastType.ERROR);
                        }

                    }

                    @Override
                    public void onSuccess() {
                        // Shows a success toast first, then goes through the same unlock path as a
                        // correct pattern, flagged as fingerprint for logging.
                        String successMessage = context.getResources().getString(R.string.msg_successfully_authenticated);
                        AppUtils.showToast(context, successMessage, ToastType.SUCCESS);
                        onUnlockSuccess(true);
                    }

                    @Override
                    public void onFailed() {
                        // A rejected fingerprint counts toward the same intruder capture limit as
                        // a wrong pattern.
                        String failureMessage = context.getResources().getString(R.string.msg_authentication_failed);
                        AppUtils.showToast(context, failureMessage, ToastType.FAILED);
                        onUnlockFailure(true);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the stored context, not the application context, so every call site here uses
     * whatever context initView last set.
     */
    public Context getApplicationContext() {
        return context;
    }

    /**
     * Gives the host app's own package, not the locked one; setupViews compares the theme type
     * against it.
     */
    public String getPackageName() {
        return context.getPackageName();
    }

    /**
     * Inflating with attachToRoot adds the lock layout as children of this view; setupViews must
     * come after it because it looks up those children.
     */
    public void initView(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.patternlock_activity, this, true);
        AppUtils.prepareActivity(this.context);
        setupViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initView must run first because it assigns previewSurface, which the intruder camera is
        // built on.
        initView(context);
        intruderCamera = new IntruderCapture(getApplicationContext(), previewSurface);
    }

    /**
     * Stops fingerprint listening so the shared helper does not keep calling into a detached view,
     * then releases the camera and shared utilities, logging nothing if that fails.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            FingerprintHelper.getInstance(context).stopListening();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (intruderCamera != null) {
                intruderCamera.release();
            }
            AppUtils.release();
        } catch (Exception e) {
        }
    }

    /**
     * Builds a fresh popup on each tap and stores it in popupWindow, which the answer check and
     * cancel handlers dismiss. It is as wide as the screen, focusable so the answer field can take
     * keyboard input, and not dismissed by outside touches.
     */
    @SuppressLint("WrongConstant")
    public void showForgotDialog(Context context, View rootView, int layout) {
        View popupDialog = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layout, null);
        popupWindow = new ForgotPopup();
        popupWindow.setContentView(popupDialog);
        ViewUtils.init(context);
        popupWindow.setWidth(ViewUtils.getScreenWidth(context));
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // The dialog is hidden while its handlers are attached and made visible just before the
        // popup is shown.
        View forgotDialogView = popupDialog.findViewById(R.id.lout_forgot_dialog);
        forgotDialogView.setVisibility(View.GONE);
        forgotDialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        TextView doneButton = popupDialog.findViewById(R.id.txtDone);
        TextView cancelButton = popupDialog.findViewById(R.id.txtCancel);

        final TextView errorTextView = popupDialog.findViewById(R.id.tv_error);
        final EditText answerEditText = popupDialog.findViewById(R.id.editAnswer);
        final TextView questionTextView = popupDialog.findViewById(R.id.tvSecurityQuestion);
        // Any edit to the answer hides the error again, and INVISIBLE keeps its space so the
        // layout does not jump.
        answerEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                errorTextView.setVisibility(View.INVISIBLE);
            }
        });
        // The root view passed in supplies the window token for hiding the keyboard once the
        // answer is accepted.
        doneButton.setOnClickListener(view -> checkSecurityAnswer(answerEditText, context, rootView, errorTextView, view));

        cancelButton.setOnClickListener(view -> dismissForgotDialog(view));

        forgotDialogView.setVisibility(View.VISIBLE);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showPopup(rootView, 2, 0);
    }
}
