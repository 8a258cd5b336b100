/*
 * Implements a four-digit PIN lock screen view with optional fingerprint unlock; the view is built
 * when attached to a window and torn down when detached. onAttachedToWindow inflates the layout,
 * reads settings and the saved PIN from preferences, loads the background, ad and target app icon,
 * starts fingerprint listening and wires the keypad. Key presses append to enteredPin, and
 * updateDots redraws the indicators and, at four digits, routes to onUnlocked or onWrongPin;
 * fingerprint callbacks reach the same two methods. Wrong attempts shake the dots, vibrate and may
 * take an intruder photo, while a forgot popup allows unlocking with a stored security answer.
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
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.welsatra.secreateapplock.FirstActivity;
import com.welsatra.secreateapplock.MainActivity;
import com.welsatra.secreateapplock.R;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;

import com.welsatra.secreateapplock.utils.ToastType;
import com.welsatra.secreateapplock.utils.AppConstants;
import com.welsatra.secreateapplock.utils.FingerprintHelper;
import util.ForgotPopup;
import util.ViewUtils;
import com.welsatra.secreateapplock.utils.PrefsHelper;
import com.welsatra.secreateapplock.utils.AppUtils;

import intruder.IntruderCapture;

import lockscreen.ads.AdPlacement;
import lockscreen.ads.LockScreenAds;
import lockscreen.ads.NativeAdLoader;

import admin.DeviceAdminHelper;

/**
 * Lock view for one target package; all view fields stay null until initViews runs from
 * onAttachedToWindow, so nothing that touches them may be called before attachment.
 */
public class LockPinView extends RelativeLayout {
    private static final String TAG = LockPinView.class.getSimpleName();

    TextView loutClear;
    TextView key1, key2, key3, key4, key5, key6, key7, key8, key9, key0;
    ImageView ivDot1, ivDot2, ivDot3, ivDot4;
    View contentView;

    ConstraintLayout llMainPasscode;
    LinearLayout shakeLayout;
    ImageView dotImageView, forgot_text;
    private SurfaceView previewSurface;
    IntruderCapture intruderCapture;

    // State
    String enteredPin = "";
    /**
     * PIN read from preferences under "pin" on each attach and compared against enteredPin once
     * four digits are typed.
     */
    private String savedPin;
    /**
     * Set to true by markUnlocked on the non-device-admin path.
     */
    Boolean unlocked = false;
    /**
     * Count of wrong PIN or fingerprint attempts for this view instance, compared against the
     * "capture_limit" preference in onWrongPin.
     */
    int failedTries = 0;
    /**
     * 1 means vibrate on key presses and on wrong attempts; read from the "vibrator" preference
     * with 1 as default.
     */
    private int vibrateOnClick = 1;
    /**
     * 1 enables the click sound in playClickSound; read from the "param_valid_sound" parameter on
     * attach.
     */
    int isSound = 0;
    /**
     * Guards onAttachedToWindow so fingerprint listening is started at most once per view
     * instance.
     */
    private boolean fprintStarted = false;

    ImageView backgroundImageView;

    Drawable appIcon;
    /**
     * Click-sound player, created lazily by playClickSound and released and nulled on detach.
     */
    MediaPlayer mp;

    // Dot drawables for the PIN indicators, loaded in loadDotDrawables()
    Drawable emptyDotDrawable;
    Drawable filledDotDrawable;
    /**
     * Package of the app being unlocked; loadAppIcon replaces a null or empty value with this
     * app's own package.
     */
    String appPkgName;
    /**
     * When true, onUnlocked opens MainActivity instead of calling markUnlocked; the constructor
     * sets it to false.
     */
    boolean pkgNameNull;
    ForgotPopup answerDialog;
    PrefsHelper prefs;
    LockScreenManager.LockListener listener;
    Context context;

    /**
     * Only stores arguments and logs a view event; the layout is not inflated here but in
     * initViews on attach.
     */
    public LockPinView(Context context, String Application_pkg_name, AttributeSet attrs, LockScreenManager.LockListener listener) {
        super(context, attrs);
        this.listener = listener;
        this.pkgNameNull = false;
        this.appPkgName = Application_pkg_name;
        this.context= context;
        AppUtils.logEvent(context, AppConstants.EVENT_PIN_VIEW);
    }

    /**
     * Runs on a background thread via AsyncTask.execute; if the package is not installed the
     * exception is printed and appIcon stays null, and the Glide load is posted back to the UI
     * thread because it targets a view.
     */
    private void loadAppIcon() {
        if (appPkgName == null || appPkgName.equalsIgnoreCase("")) {
            appPkgName = context.getPackageName();
        }
        try {
            appIcon = context.getPackageManager().getApplicationIcon(appPkgName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        post(this::loadIconIntoView);
    }


    /**
     * Shows the fingerprint hint view; the clicked view argument is not used.
     */
    private static void showFingerprintHint(LinearLayout hintView, View v) {
        AppUtils.showToastView(hintView);
    }

    /**
     * Compares the typed answer with the stored "security_answer" using exact, case-sensitive
     * equals; on a match it hides the keyboard, closes the popup, opens FirstActivity with
     * from_main set to true and notifies the listener, and on a mismatch it shows the error label
     * and a toast.
     */
    private void verifySecurityAnswer(EditText editText_answer, Context context, View anchor, TextView tx_error, View clickedView) {
        try {
            String equalAnswerText = editText_answer.getText().toString();

            if (equalAnswerText.equals(AppUtils.getPrefString(getApplicationContext(), "security_answer"))) {

                try {//hide keyboard
                    if (context != null) {
                        // The keyboard is hidden only when the input method reports it is
                        // accepting text, using the anchor's window token.
                        if (((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).isAcceptingText()) {
                            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(anchor.getWindowToken(), 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                answerDialog.dismiss();

                Intent in = new Intent(getApplicationContext(), FirstActivity.class);
                // NEW_TASK is required because the stored context may not be an Activity, and
                // starting an activity from a non-Activity context needs this flag.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.putExtra("from_main", true);
                context.startActivity(in);
                if (listener != null) {
                    listener.onUnlocked();
                }
            } else {
                // The error label is hidden again by the text watcher as soon as the answer is
                // edited.
                tx_error.setVisibility(View.VISIBLE);
                Toast.makeText(context, "" + getResources().getString(R.string.msg_answer_miss_matched), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissAnswerDialog(View clickedView) {
        try {
            answerDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the big or medium shimmer placeholder according to AppUtils.isBigAd, then hands the ad
     * container views to LockScreenAds; any failure, such as a missing layout id, is caught and
     * printed.
     */
    private void loadNativeAd() {
        try {
            boolean is_big = AppUtils.isBigAd(context);
            ConstraintLayout loutShimmerBig = findViewById(R.id.loutShimmerBig);
            ConstraintLayout loutShimmerMedium = findViewById(R.id.loutShimmerMedium);
            if (is_big) {
                loutShimmerBig.setVisibility(View.VISIBLE);
                loutShimmerMedium.setVisibility(View.GONE);
            } else {
                loutShimmerBig.setVisibility(View.GONE);
                loutShimmerMedium.setVisibility(View.VISIBLE);
            }

            RelativeLayout parent_native = contentView.findViewById(R.id.loutAdsMain);
            ShimmerFrameLayout shimmerViewContainer = contentView.findViewById(R.id.shimmerFrameLayout);
            FrameLayout native_ad_layout = contentView.findViewById(R.id.frameAdContainer);
            ImageView favicon = contentView.findViewById(R.id.img_dot);

            LockScreenAds.showNativeAdWithListener(getApplicationContext(),
                    AdPlacement.NATIVE_LOCK_PIN_PAGE, is_big, parent_native, shimmerViewContainer, native_ad_layout, favicon, new NativeAdLoader.AdClickListener() {
                        @Override
                        public void onClick() {
                            if (listener != null) {
                                listener.onAdClicked();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every digit key goes through onDigitPressed; the clear key plays the same sound and light
     * vibration, then drops the last digit.
     */
    private void setupKeyListeners() {
        key1.setOnClickListener(v -> onDigitPressed("1"));
        key2.setOnClickListener(v -> onDigitPressed("2"));
        key3.setOnClickListener(v -> onDigitPressed("3"));
        key4.setOnClickListener(v -> onDigitPressed("4"));
        key5.setOnClickListener(v -> onDigitPressed("5"));
        key6.setOnClickListener(v -> onDigitPressed("6"));
        key7.setOnClickListener(v -> onDigitPressed("7"));
        key8.setOnClickListener(v -> onDigitPressed("8"));
        key9.setOnClickListener(v -> onDigitPressed("9"));
        key0.setOnClickListener(v -> onDigitPressed("0"));
        loutClear.setOnClickListener(v -> {
            playClickSound();
            if (vibrateOnClick == 1) {
                AppUtils.vibrate(context, false);
            }
            removeLastDigit(enteredPin);
        });
    }

    // Fills one dot per entered digit and checks the PIN once four digits are in
    private void updateDots(String pin) {
        // Dot k is filled when at least k digits are entered; for example "12" fills dots one and
        // two and empties three and four.
        int length = pin.length();
        try {
            ivDot1.setImageDrawable(length >= 1 ? filledDotDrawable : emptyDotDrawable);
            ivDot2.setImageDrawable(length >= 2 ? filledDotDrawable : emptyDotDrawable);
            ivDot3.setImageDrawable(length >= 3 ? filledDotDrawable : emptyDotDrawable);
            ivDot4.setImageDrawable(length == 4 ? filledDotDrawable : emptyDotDrawable);

        } catch (Exception ignored) {
        }
        // At exactly four digits the PIN is checked; onWrongPin resets enteredPin to "" and calls
        // back here with length 0, which only clears the dots and does not re-check.
        if (length == 4) {
            if (enteredPin.equalsIgnoreCase(savedPin)) {
                onUnlocked(false);
            } else {
                onWrongPin(false);
            }
        }
    }

    /**
     * Removes one trailing digit, for example "123" becomes "12" with two dots filled; on an empty
     * PIN nothing changes.
     */
    private void removeLastDigit(String pin) {
        try {
            if (pin.length() > 0) {
                enteredPin = pin.substring(0, pin.length() - 1);
                updateDots(enteredPin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Writes a string into the private "pref" file; commit writes synchronously before returning.
     */
    private void savePref(String key, String value) {
        SharedPreferences sharedPref = context.
                getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private String getPref(String key) {
        SharedPreferences sharedPref = context.
                getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Returns "0" when the key is absent.
        return sharedPref.getString(key, "0");
    }

    /**
     * Logs success with a fingerprint or PIN suffix and the package name, then either opens
     * MainActivity when pkgNameNull is set or records the unlock, and in both cases notifies the
     * listener last.
     */
    private void onUnlocked(boolean isFinger) {
        AppUtils.logEvent(context, AppConstants.EVENT_UNLOCK_SUCCESS + (isFinger ? AppConstants.SUFFIX_FINGERPRINT : AppConstants.SUFFIX_PIN) + " : " + appPkgName);
        if (pkgNameNull) {
            Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
            mainIntent.putExtra("flag_noty", 0);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
        } else {
            markUnlocked();
        }
        if (listener != null) {
            listener.onUnlocked();
        }

    }

    /**
     * Logs the failure, shakes and vibrates, clears the entry, then counts the attempt; once
     * failedTries reaches the limit (default 3), this attempt and each later failure call
     * captureIntruder.
     */
    private void onWrongPin(boolean isFinger) {
        try {
            AppUtils.logEvent(context, AppConstants.EVENT_UNLOCK_FAILED + (isFinger ? AppConstants.SUFFIX_FINGERPRINT : AppConstants.SUFFIX_PIN) + " : " + appPkgName);
            shakeAnimation();
            vibrateIfEnabled();
            enteredPin = "";
            updateDots(enteredPin);

            failedTries++;
            PrefsHelper prefs = new PrefsHelper(getApplicationContext());
            int captureLimit = prefs.getInt("capture_limit", 3);

            if (failedTries >= captureLimit) {
                captureIntruder();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Ensures the entry is cleared even when an earlier step throws.
            enteredPin = "";
        }
    }

    /**
     * One loaded animation instance is started on both the app icon and the dot row so they shake
     * together.
     */
    private void shakeAnimation() {
        try {
            Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
            dotImageView.startAnimation(shake);
            findViewById(R.id.shakelayout).startAnimation(shake);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a photo only when the "intruder" preference is 1, tagging it with the target package
     * name.
     */
    private void captureIntruder() {
        try {
            PrefsHelper prefs = new PrefsHelper(getApplicationContext());
            int captureIntruder = prefs.getInt("intruder", 0);
            if (captureIntruder == 1) {
                intruderCapture.takePicture(appPkgName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * On API 22 exactly, the unlock is recorded through DeviceAdminHelper; on other versions
     * "Lock" is saved as "True", and the intruder camera is released and both it and the preview
     * surface are dropped.
     */
    private void markUnlocked() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            DeviceAdminHelper mAdmin = new DeviceAdminHelper(getApplicationContext());
            mAdmin.setUnlocked(true);
        } else {
            savePref("Lock", "True");
            unlocked = true;
            if (intruderCapture != null) {
                intruderCapture.release();
            }
            intruderCapture = null;
            previewSurface = null;
        }
    }

    /**
     * A wrong attempt uses the strong vibration (true), while key presses use the light one
     * (false).
     */
    private void vibrateIfEnabled() {
        if (vibrateOnClick == 1) {
            AppUtils.vibrate(context, true);
        }
    }

    /**
     * Opens the security-answer popup anchored at the forgot icon.
     */
    private void onForgotClick(View view) {
        showForgotDialog(context, forgot_text, R.layout.layout_toast2_dilaog);
    }


    private void loadIconIntoView() {
        Glide.with(context).load(appIcon).into(dotImageView);
    }


    // Loads the empty and filled dot drawables
    public void loadDotDrawables() {
        emptyDotDrawable = ContextCompat.getDrawable(context, R.drawable.icn_dot_empty);
        filledDotDrawable = ContextCompat.getDrawable(context, R.drawable.icn_dot_fill);
    }

    @SuppressLint("WrongConstant")
    public void showForgotDialog(Context context, View anchor, int popup_layout) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(popup_layout, null);
        answerDialog = new ForgotPopup();
        answerDialog.setContentView(layout);// SET CUSTOM LAYOUT
        ViewUtils.init(context);
        answerDialog.setWidth(ViewUtils.getScreenWidth(context));
        answerDialog.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        answerDialog.setFocusable(true);
        answerDialog.setOutsideTouchable(false);

        RelativeLayout loutForgotMainDialog = layout.findViewById(R.id.lout_forgot_dialog);
        loutForgotMainDialog.setVisibility(View.GONE);

        // Registering a listener makes the panel clickable, so taps on its empty areas are
        // consumed by the panel.
        loutForgotMainDialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        TextView txtDone = layout.findViewById(R.id.txtDone);
        TextView txtCancel = layout.findViewById(R.id.txtCancel);
        TextView tx_error = layout.findViewById(R.id.tv_error);
        EditText editText_answer = layout.findViewById(R.id.editAnswer);

        editText_answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the mismatch error shown by a previous wrong answer.
                tx_error.setVisibility(View.INVISIBLE);
            }
        });

        txtDone.setOnClickListener(view -> verifySecurityAnswer(editText_answer, context, anchor, tx_error, view));
        txtCancel.setOnClickListener(view -> dismissAnswerDialog(view));
        loutForgotMainDialog.setVisibility(View.VISIBLE);
        answerDialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        answerDialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        answerDialog.showPopup(anchor, 2, 0);
    }


    /**
     * Does nothing unless isSound is 1; the player is created once and rewound with seekTo(0) on
     * later clicks so rapid taps restart the sound, and the null check covers MediaPlayer.create
     * returning null.
     */
    public void playClickSound() {
        if (isSound != 1) {
            return;
        }
        try {
            if (mp == null) {
                mp = MediaPlayer.create(getApplicationContext(), R.raw.click);
            } else {
                mp.seekTo(0); // Reset to start
            }
            if (mp != null) {
                mp.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.e("TAG", "DISPATCH_KEY_EVENT 1 >>> ");

        try {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (listener != null) {
                    listener.onBackPressed();
                }
            } else {
                event.getKeyCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns the context passed to the constructor, which is not necessarily the application
     * context.
     */
    public Context getApplicationContext() {
        return context;
    }

    public String getPackageName() {
        return context.getPackageName();
    }


    /**
     * Loads the drawable resource id stored under "selected_theme" into the background, defaulting
     * to applock_0; any non-default theme tints the forgot icon white.
     */
    public void refreshBackground() {
        PrefsHelper prefs = new PrefsHelper(getApplicationContext());
        int defaultTheme = R.drawable.applock_0;
        int code = prefs.getInt("selected_theme", defaultTheme);

        String themeType = AppUtils.getPrefValue(getApplicationContext(), "theme_type");
        boolean isDrawableTheme = themeType.equals(getPackageName());

        if (isDrawableTheme) {
            Glide.with(context).load(code).into(backgroundImageView);
        } else {
            Glide.with(context).load(code).into(backgroundImageView);
        }

        if (code != defaultTheme) {
            forgot_text.setColorFilter(Color.WHITE);
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        initViews(context);
        prefs = new PrefsHelper(context);
        vibrateOnClick = prefs.getInt("vibrator", 1);
            intruderCapture = new IntruderCapture(context, previewSurface);

        savedPin = AppUtils.getPrefString(getApplicationContext(), "pin");
        loadDotDrawables();
        refreshBackground();

        AppUtils.prepareActivity(context);

        loadNativeAd();

        // Read here so playClickSound sees the current setting before any key listener is attached
        // at the end of this method.
        isSound = AppUtils.getParamInt(getApplicationContext(), "param_valid_sound");

        // Cancel
        TextView cancel = contentView.findViewById(R.id.tvCancel);
        cancel.setVisibility(View.GONE);

        forgot_text.setOnClickListener(this::onForgotClick);

        // Hide forgot button if no security answer is set
        if (AppUtils.getPrefString(getApplicationContext(), "security_answer").equals("")) {
            forgot_text.setVisibility(View.INVISIBLE);
        }

        ViewUtils.init(context);
        ViewUtils.setMargins(forgot_text, 0, 30, 0, 5);
        // Icon lookup runs off the UI thread; loadAppIcon posts the result back.
        AsyncTask.execute(this::loadAppIcon);

        // The preference int is turned into a string and compared with "1", so fingerprint is
        // enabled by default and disabled by any other stored value.
        String allow_finger = prefs.getInt(AppConstants.FINGERPRINT_LOCK_KEY, 1) + "";
        boolean isFingerPrintEnabled = allow_finger.equalsIgnoreCase("1");
        // The fingerprint icon and listening both require hardware availability and the user
        // setting.
        boolean finfer_print_available = FingerprintHelper.isAvailable(context) && isFingerPrintEnabled;
        try {
            LinearLayout loutFingerPrintToastView = contentView.findViewById(R.id.loutFingerPrintToastView);
            ImageView iv_finger_print = contentView.findViewById(R.id.iv_finger_print);
            iv_finger_print.setVisibility(finfer_print_available ? View.VISIBLE : View.GONE);

            ViewUtils.setMargins(loutFingerPrintToastView, 0, 70, 0, 0);

            iv_finger_print.setOnClickListener(v -> showFingerprintHint(loutFingerPrintToastView, v));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Start fingerprint scanning once
        try {
            if (!fprintStarted) {
                fprintStarted = true;
                if (finfer_print_available) {

                    // Success shows a toast and unlocks through the same onUnlocked path as the
                    // PIN; a failed match counts as a wrong attempt via onWrongPin, so it can also
                    // trigger an intruder photo.
                    FingerprintHelper.getInstance(context).startListening(new FingerprintHelper.FingerprintCallback() {
                        @Override
                        public void onError(int errorCode, String errString) {
                            String message = errString;
                            // 7 and 9 are the lockout error codes
                            if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT ||
                                    errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                                // Lockout errors replace the system message with the app's own
                                // attempts-exceeded text.
                                message = context.getResources().getString(R.string.msg_scan_attempt_exceeded);
                                AppUtils.showToast(getApplicationContext(), message, ToastType.ERROR);
                            } else {
                                AppUtils.showToast(getApplicationContext(), message, ToastType.ERROR);
                            }
                        }
                        @Override
                        public void onSuccess() {
                            AppUtils.showToast(getApplicationContext(), getApplicationContext().getResources().getString(R.string.msg_successfully_authenticated), ToastType.SUCCESS);
                            onUnlocked(true);
                        }

                        @Override
                        public void onFailed() {
                            AppUtils.showToast(getApplicationContext(), getApplicationContext().getResources().getString(R.string.msg_authentication_failed), ToastType.FAILED);
                            onWrongPin(true);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keys are wired last, so no digit can be processed before savedPin, the dot drawables and
        // the sound setting are loaded.
        setupKeyListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        try {
            FingerprintHelper.getInstance(context).stopListening();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mp != null) {
                mp.release(); // Free resources
                mp = null;
            }

            if (intruderCapture != null) {
                intruderCapture.release();
            }
            intruderCapture = null;
            AppUtils.release();
        } catch (Exception ignored) {
        }
    }

    /**
     * Plays feedback on every press, but appends only while fewer than four digits are entered;
     * for example "1234" ignores a fifth press, while "123" plus "4" becomes "1234" and triggers
     * the check in updateDots.
     */
    public void onDigitPressed(String digit) {
        try {
            playClickSound();
            if (vibrateOnClick == 1) {
                AppUtils.vibrate(context, false);
            }
            if (enteredPin.length() <= 3) {
                enteredPin += digit;
                updateDots(enteredPin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the lock layout into this view (attachToRoot true) and caches every child view used
     * by the other methods; the context parameter also replaces the stored context.
     */
    public void initViews(Context context) {
        this.context= context;
        contentView = LayoutInflater.from(context).inflate(R.layout.lockview2_layout, this, true);
        previewSurface = contentView.findViewById(R.id.picSurfaceView);
        forgot_text = contentView.findViewById(R.id.iv_forgot_password);

        backgroundImageView = contentView.findViewById(R.id.bg);

        key1 = contentView.findViewById(R.id.lout_num1);
        key2 = contentView.findViewById(R.id.lout_num2);
        key3 = contentView.findViewById(R.id.lout_num3);
        key4 = contentView.findViewById(R.id.lout_num4);
        key5 = contentView.findViewById(R.id.lout_num5);
        key6 = contentView.findViewById(R.id.lout_num6);
        key7 = contentView.findViewById(R.id.lout_num7);
        key8 = contentView.findViewById(R.id.lout_num8);
        key9 = contentView.findViewById(R.id.lout_num9);
        key0 = contentView.findViewById(R.id.lout_num0);

        loutClear = contentView.findViewById(R.id.lout_clear);
        llMainPasscode = contentView.findViewById(R.id.lout_main_passcode);
        shakeLayout = contentView.findViewById(R.id.shakelayout);
        dotImageView = contentView.findViewById(R.id.img_dot);

        ivDot1 = contentView.findViewById(R.id.img_dot1);
        ivDot2 = contentView.findViewById(R.id.img_dot2);
        ivDot3 = contentView.findViewById(R.id.img_dot3);
        ivDot4 = contentView.findViewById(R.id.img_dot4);
    }


}
