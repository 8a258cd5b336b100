/*
 * Runs the settings screen of the lock app. onCreateView inflates the layout and binds the rows,
 * then reads stored preference integers to set each icon and checkbox. The click handlers flip
 * those same integers and redraw the matching view, so each displayed state must use the same key
 * and default as its handler. Prevent-uninstall state is read from AppUtils and redrawn when a
 * local broadcast arrives. The result of the enable request returns through onActivityResult,
 * which may send a notification request and, two seconds later, re-enables app-open ads. Other
 * rows open activities, store pages or dialogs, and a changed language restarts MainActivity in a
 * fresh task.
 */
package app.evnemex;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welsatra.secreateapplock.AboutusActivity;
import com.welsatra.secreateapplock.AppIconHideActivity;
import com.welsatra.secreateapplock.ChangeAppIconActivity;
import com.welsatra.secreateapplock.ChangeEmailActivity;
import com.welsatra.secreateapplock.FirstActivity;
import com.welsatra.secreateapplock.MainActivity;
import com.welsatra.secreateapplock.R;
import com.welsatra.secreateapplock.language.LanguageSelectActivity;
import com.welridor.lock.SaveGesturePatternLock;
import com.miralio.activity.SavePatternLockActivty;

import listeners.LockTypeListener;
import com.welsatra.secreateapplock.utils.AppConstants;
import com.welsatra.secreateapplock.utils.AppUtils;
import com.welsatra.secreateapplock.utils.FingerprintHelper;
import utils.LockType;
import com.welsatra.secreateapplock.utils.PrefsHelper;

import lockscreen.ads.AdConfig;
import lockscreen.ads.ConsentManager;

import dialogs.LockTypeDialog;
import dialogs.PreventUninstallDisableDialog;
import dialogs.PreventUninstallEnableDialog;

import cz.msebera.android.httpclient.Header;

public class SettingsFragment extends Fragment {

    private static final String TAG = SettingsFragment.class.getSimpleName();
    /**
     * Context for intents and preference calls. The one-argument constructor may set it, but
     * onCreateView overwrites it with getActivity(), so the view code works with the host the
     * fragment is attached to.
     */
    private Activity activity;
    private FrameLayout adLayout;
    private CheckBox hideAppCheckBox, soundCheckBox, invisibleCheckBox, appReminderCheckBox, cleanupCheckBox, installAlertCheckBox;
    private CheckBox intruderCheckBox;
    private ImageView vibrateIcon, invisibleIcon, fingerprintLockIcon,
            preventUninstallIcon, appLockIcon;
    TextView invisibleLabel, changeEmailLabel;
    /**
     * Created in bindViews, so it stays null until onCreateView has bound the views;
     * setupClickListeners and the state checks read it only after that.
     */
    PrefsHelper prefs;
    private LinearLayout secretChatLayout, lockScreenLayout, appLockLayout, soundLayout, languageLayout, rateLayout, moreLayout,
            aboutUsLayout, hideAppLayout, preventUninstallLayout,
            fingerprintLayout, changePasswordTypeLayout, changeIconLayout, changeEmailLayout,
            appReminderLayout, installAlertLayout, cleanupLayout, afterCallLayout, vibrateLayout, invisibleLayout, privacyLayout;
    private LinearLayout intruderLayout;

    /**
     * Receives the local broadcast for a prevent-uninstall change and redraws that icon with an
     * ON/OFF message; any exception is printed instead of being thrown.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                refreshPreventUninstallState(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The framework uses this no-argument constructor when it re-creates the fragment; activity
     * then stays null until onCreateView assigns it.
     */
    public SettingsFragment() {
    }

    public SettingsFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        activity = getActivity();
        // bindViews must run before setupClickListeners and the checks below, because it is where
        // prefs is created.
        bindViews(view);
        setupClickListeners();
        adLayout = view.findViewById(R.id.adlayout);

        // app_lock defaults to 1, so a value never written shows the lock as active; the toggle in
        // setupClickListeners reads the same key with the same default.
        if (prefs.getInt("app_lock", 1) == 1) {
            appLockIcon.setImageResource(R.drawable.icn_lock_activate);
        } else {
            appLockIcon.setImageResource(R.drawable.icn_lock_deactivate);
        }

        // The fingerprint row is shown only when the helper reports fingerprint support; otherwise
        // it is removed from the layout and its stored value is not shown.
        if (FingerprintHelper.isAvailable(getActivity())) {
            fingerprintLayout.setVisibility(View.VISIBLE);
            if (prefs.getInt(AppConstants.FINGERPRINT_LOCK_KEY, 1) == 1) {
                fingerprintLockIcon.setImageResource(R.drawable.icn_lock_activate);
            } else {
                fingerprintLockIcon.setImageResource(R.drawable.icn_lock_deactivate);
            }
        } else {
            fingerprintLayout.setVisibility(View.GONE);
        }

        // The receiver is registered here and removed in onDestroy. The first refresh passes false
        // so that opening the screen shows no ON/OFF message.
        registerRefreshReceiver();
        refreshPreventUninstallState(false);

        if (prefs.getInt("vibrator", 1) == 1) {
            vibrateIcon.setImageResource(R.drawable.icn_lock_activate);
        } else {
            vibrateIcon.setImageResource(R.drawable.icn_lock_deactivate);
        }

        // Sound is on only for a stored value of exactly 1; any other value leaves the box
        // unchecked.
        if (AppUtils.getParamInt(activity, "param_valid_sound") == 1) {
            soundCheckBox.setChecked(true);
        } else {
            soundCheckBox.setChecked(false);
        }

        // For new_app_reminder a stored 0 means checked and any other value unchecked; the click
        // handler keeps the same mapping.
        if (AppUtils.getIntPref(activity, "new_app_reminder") == 0) {
            appReminderCheckBox.setChecked(true);
        } else {
            appReminderCheckBox.setChecked(false);
        }

        // The install alert uses the opposite mapping to its neighbours: 0 shows unchecked and any
        // other value checked.
        if (AppUtils.getIntPref(activity, "app_install_alert") == 0) {
            installAlertCheckBox.setChecked(false);
        } else {
            installAlertCheckBox.setChecked(true);
        }

        // cleanup_reminder follows the reminder mapping: 0 shows checked.
        if (AppUtils.getIntPref(activity, "cleanup_reminder") == 0) {
            cleanupCheckBox.setChecked(true);
        } else {
            cleanupCheckBox.setChecked(false);
        }

        // intruder defaults to 0, so the box starts unchecked until the row is turned on.
        intruderCheckBox.setChecked(prefs.getInt("intruder", 0) == 1);

        return view;
    }

    public void bindViews(View view) {
        // A failed cast or a missing action bar only prints the exception, and binding continues.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.nav_setting));
        } catch (Exception e) {
            e.printStackTrace();
        }
        secretChatLayout = view.findViewById(R.id.loutSecretChat);
        lockScreenLayout = view.findViewById(R.id.loutSLockScreen);
        appLockLayout = view.findViewById(R.id.loutAppLock);
        changeIconLayout = view.findViewById(R.id.loutChangeIcon);
        soundLayout = view.findViewById(R.id.loutSound);
        languageLayout = view.findViewById(R.id.loutChooseLanguage);
        rateLayout = view.findViewById(R.id.loutRate);
        moreLayout = view.findViewById(R.id.loutMore);
        aboutUsLayout = view.findViewById(R.id.loutAboutUs);
        appReminderLayout = view.findViewById(R.id.loutAppReminder);
        installAlertLayout = view.findViewById(R.id.loutInstallAlert);
        cleanupLayout = view.findViewById(R.id.loutCleanUp);
        intruderLayout = view.findViewById(R.id.loutIntruder);
        afterCallLayout = view.findViewById(R.id.loutAfterCallSettings);
        invisibleLayout = view.findViewById(R.id.loutInvisible);
        vibrateLayout = view.findViewById(R.id.loutVibrate);
        hideAppLayout = view.findViewById(R.id.loutHideApp);
        changeEmailLayout = view.findViewById(R.id.loutChangeEmail);
        changePasswordTypeLayout = view.findViewById(R.id.loutChangePasswordType);
        privacyLayout = view.findViewById(R.id.loutConsentPrivacySettings);
        appLockIcon = view.findViewById(R.id.ivLockUnlock);
        invisibleIcon = view.findViewById(R.id.ivInvisible);
        invisibleLabel = view.findViewById(R.id.tvInvisible);
        changeEmailLabel = view.findViewById(R.id.tvChangeEmail);
        hideAppCheckBox = view.findViewById(R.id.chkHideApp);
        soundCheckBox = view.findViewById(R.id.chkSound);
        vibrateIcon = view.findViewById(R.id.ivVibrate);
        invisibleCheckBox = view.findViewById(R.id.chkInvisible);
        appReminderCheckBox = view.findViewById(R.id.chkAppReminder);
        cleanupCheckBox = view.findViewById(R.id.chkCleanup);
        installAlertCheckBox = view.findViewById(R.id.chkInstallAlert);
        intruderCheckBox = view.findViewById(R.id.chkIntruder);
        fingerprintLayout = view.findViewById(R.id.loutFingerprintUnLock);
        fingerprintLockIcon = view.findViewById(R.id.ivFingerprintLockUnlock);
        preventUninstallLayout = view.findViewById(R.id.loutPreventUninstall);
        preventUninstallIcon = view.findViewById(R.id.ivPreventUninstallLockUnlock);
        // The preference helper is built from the host activity; every prefs call in this class
        // depends on this line having run.
        prefs = new PrefsHelper(getActivity());

    }

    public void setupClickListeners() {

        // The privacy row is shown only when the consent manager reports that privacy options are
        // required.
        if (ConsentManager.getInstance(getActivity()).isPrivacyOptionsRequired()) {
            privacyLayout.setVisibility(View.VISIBLE);
        } else {
            privacyLayout.setVisibility(View.GONE);
        }
        changeEmailLayout.setOnClickListener((view) -> {
            Intent intent = new Intent(activity, ChangeEmailActivity.class);
            // The change-email screen receives the row's title text under titleNext.
            intent.putExtra("titleNext", getString(R.string.change_security_question));
            startActivity(intent);
        });


        changePasswordTypeLayout.setOnClickListener((v) -> showPasswordTypeDialog());

        changeIconLayout.setOnClickListener((view) -> {
            Intent intent = new Intent(activity, ChangeAppIconActivity.class);
            startActivity(intent);
        });

        appReminderLayout.setOnClickListener((view) -> {
            // A stored 1 becomes 0 and the box is checked; any other value becomes 1 and the box
            // is unchecked. For example, a stored 0 is written as 1 and the box clears.
            if (AppUtils.getIntPref(activity, "new_app_reminder") == 1) {
                AppUtils.setIntPref(activity, "new_app_reminder", 0);
                appReminderCheckBox.setChecked(true);
            } else {
                AppUtils.setIntPref(activity, "new_app_reminder", 1);
                appReminderCheckBox.setChecked(false);
            }
        });


        cleanupLayout.setOnClickListener((view) -> {
            if (AppUtils.getIntPref(activity, "cleanup_reminder") == 1) {
                AppUtils.setIntPref(activity, "cleanup_reminder", 0);
                cleanupCheckBox.setChecked(true);
            } else {
                AppUtils.setIntPref(activity, "cleanup_reminder", 1);
                cleanupCheckBox.setChecked(false);
            }
        });

        installAlertLayout.setOnClickListener((view) -> {
            // A stored 1 becomes 0 and the box is unchecked; any other value becomes 1 and the box
            // is checked. This matches the display mapping in onCreateView.
            if (AppUtils.getIntPref(activity, "app_install_alert") == 1) {
                AppUtils.setIntPref(activity, "app_install_alert", 0);
                installAlertCheckBox.setChecked(false);
            } else {
                AppUtils.setIntPref(activity, "app_install_alert", 1);
                installAlertCheckBox.setChecked(true);
            }
        });

        // intruder selfie: the lock screens photograph the one who gets the code wrong capture_limit times
        intruderLayout.setOnClickListener((view) -> {
            // Turning the option on saves 1 before the camera permission answer arrives. A refusal
            // is undone in onRequestPermissionsResult, which checks the same request code, 18.
            if (prefs.getInt("intruder", 0) == 1) {
                prefs.putInt("intruder", 0);
                intruderCheckBox.setChecked(false);
            } else {
                prefs.putInt("intruder", 1);
                intruderCheckBox.setChecked(true);
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 18);
                }
            }
        });

        preventUninstallLayout.setOnClickListener(view -> showPreventUninstallDialog(view));
        // The box is checked for any non-zero pattern_line value.
        invisibleCheckBox.setChecked(!(prefs.getInt("pattern_line", 0) == 0));

        invisibleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only login_type 1 can toggle this; other types show a toast and store nothing.
                // Turning it on stores line_color 0, a colour int with zero alpha, and turning it
                // off stores opaque white.
                if (AppUtils.getIntPref(activity, "login_type") == 1) {
                    if (prefs.getInt("pattern_line", 0) == 0) {
                        prefs.putInt("pattern_line", 1);
                        prefs.putInt("line_color", 0);
                        invisibleCheckBox.setChecked(true);
                    } else {
                        prefs.putInt("pattern_line", 0);
                        prefs.putInt("line_color", Color.parseColor("#FFFFFF"));
                        invisibleCheckBox.setChecked(false);
                    }
                } else {
                    Toast.makeText(activity, getString(R.string.invisible_toast), Toast.LENGTH_SHORT).show();
                }
            }
        });

        appLockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // app_lock defaults to 1 here as in onCreateView, so an unset value switches to 0
                // on the first click.
                if (prefs.getInt("app_lock", 1) == 0) {
                    appLockIcon.setImageResource(R.drawable.icn_lock_activate);
                    prefs.putInt("app_lock", 1);
                } else {
                    appLockIcon.setImageResource(R.drawable.icn_lock_deactivate);
                    prefs.putInt("app_lock", 0);
                }
            }
        });


        fingerprintLayout.setOnClickListener(view -> toggleFingerprintLock(view));

        vibrateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getInt("vibrator", 1) == 0) {
                    vibrateIcon.setImageResource(R.drawable.icn_lock_activate);
                    prefs.putInt("vibrator", 1);
                } else {
                    vibrateIcon.setImageResource(R.drawable.icn_lock_deactivate);
                    prefs.putInt("vibrator", 0);
                }
            }
        });

        soundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new value is the opposite of the box. The layout's selected state mirrors
                // it, and that selected state decides whether 1 or 0 is stored, e.g. an unchecked
                // box becomes checked and stores 1.
                boolean cValue = soundCheckBox.isChecked() ? false : true;
                soundLayout.setSelected(cValue);
                soundCheckBox.setChecked(cValue);
                int valSound = soundLayout.isSelected() ? 1 : 0;
                AppUtils.setParamInt(activity, "param_valid_sound", valSound);
            }
        });

        // registerForActivityResult must be called before the fragment is started, and it is
        // called here during onCreateView. The one-element array holds the launcher, which the
        // click lambda reads at click time.
        final ActivityResultLauncher<Intent>[] languageLauncher = new ActivityResultLauncher[]{registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onLanguageResult(result))};
        languageLayout.setOnClickListener(view -> openLanguageSelect(languageLauncher[0], view));

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRatePage();
            }
        });

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target address comes from a string resource and is opened with a view
                // intent.
                String url = getString(R.string.more_from_us_url);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        aboutUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, AboutusActivity.class);
                startActivity(i);
            }
        });

        hideAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, AppIconHideActivity.class);
                activity.startActivity(i);
            }
        });

        lockScreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the store listing for a fixed package id through the market scheme.
                intent.setData(Uri.parse("market://details?id=com.secretapplock.lockscreen"));
                startActivity(intent);
            }
        });

        secretChatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.secretapplock.secretchat"));
                startActivity(intent);
            }
        });

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any error passed to the form callback is ignored.
                ConsentManager.getInstance(getActivity()).showPrivacyForm(getActivity(), formError -> {
                });
            }
        });
    }

    private void toggleFingerprintLock(View view) {
        // The key defaults to 1, as in onCreateView, so an unset value switches off on the first
        // click.
        if (prefs.getInt(AppConstants.FINGERPRINT_LOCK_KEY, 1) == 0) {
            fingerprintLockIcon.setImageResource(R.drawable.icn_lock_activate);
            prefs.putInt(AppConstants.FINGERPRINT_LOCK_KEY, 1);
        } else {
            fingerprintLockIcon.setImageResource(R.drawable.icn_lock_deactivate);
            prefs.putInt(AppConstants.FINGERPRINT_LOCK_KEY, 0);
        }
    }

    private void onLanguageResult(ActivityResult result) {
        // The restart happens only when the picker returned OK with the languageChanged extra and
        // the fragment is still attached. The host is then finished without animation, and
        // MainActivity starts in a new cleared task so its screens are built again.
        if (result.getResultCode() == Activity.RESULT_OK
                && result.getData() != null
                && result.getData().hasExtra("languageChanged")
                && getActivity() != null) {
            Intent refresh = getActivity().getIntent();
            getActivity().overridePendingTransition(0, 0);
            refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            getActivity().finish();
            getActivity().overridePendingTransition(0, 0);
            startActivity(new Intent(getActivity(),
                    MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private void openLanguageSelect(ActivityResultLauncher<Intent> launcher, View view) {
        Intent intent = new Intent(getActivity(), LanguageSelectActivity.class);
        // isFromSetting tells the picker it was opened from settings; a null launcher makes the
        // click do nothing.
        intent.putExtra("isFromSetting", true);
        if (launcher != null) {
            launcher.launch(intent);
        }
    }

    /**
     * Static helper used from the delayed runnable in onActivityResult.
     */
    private static void allowAppOpenAds() {
        AdConfig.setAppOpenEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The notification request is sent only when the prevent-uninstall request returns OK.
            if (resultCode == Activity.RESULT_OK && requestCode == AppUtils.PREVENT_UNINSTALL_REQUEST_CODE) {
                sendUninstallPreventEmail();
            }

            // For that request code, whatever the result, app-open ads are re-enabled after 2000
            // ms. The no-argument Handler posts to the looper of the calling thread.
            if (requestCode == AppUtils.PREVENT_UNINSTALL_REQUEST_CODE) {
                try {
                    new android.os.Handler().postDelayed(
                            () -> {
                                allowAppOpenAds();
                            },
                            2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The dialog's choice maps to request codes 2 for pattern, 1 for PIN (with from_main set) and
     * 4 for gesture; any other type, or a cancel, starts nothing.
     */
    private void showPasswordTypeDialog() {
        new LockTypeDialog(getActivity()).show(new LockTypeListener() {
            @Override
            public void onLockTypeSelected(LockType type) {

                Intent intent;

                if (type == LockType.PATTERN) {
                    intent = new Intent(getActivity(), SavePatternLockActivty.class);
                    startActivityForResult(intent, 2);
                } else if (type == LockType.PIN_CODE) {
                    intent = new Intent(getActivity(), FirstActivity.class);
                    intent.putExtra("from_main", true);
                    startActivityForResult(intent, 1);
                } else if (type == LockType.GESTURE) {
                    intent = new Intent(getActivity(), SaveGesturePatternLock.class);
                    startActivityForResult(intent, 4);
                }
            }

            @Override
            public void onCancelled() {
            }
        });
    }

    private void showPreventUninstallDialog(View view) {
        // The current state decides which dialog is shown, and confirming it runs the opposite
        // action.
        if (AppUtils.isPreventUninstallEnabled(getActivity())) {
            new PreventUninstallDisableDialog(getActivity()).show(() -> disablePreventUninstall());
        } else {
            new PreventUninstallEnableDialog(getActivity()).show(() -> enablePreventUninstall());
        }
    }

    private void disablePreventUninstall() {
        AppUtils.removePreventUninstall(getActivity());
    }

    private void enablePreventUninstall() {
        // The fragment is passed along with the host; onActivityResult handles results under
        // PREVENT_UNINSTALL_REQUEST_CODE.
        AppUtils.requestPreventUninstall(getActivity(), this);
    }

    /**
     * Posts the stored security_answer as the email parameter to the address in a string resource,
     * with a 60000 ms timeout. An exception while building the request is printed and nothing is
     * sent.
     */
    private void sendUninstallPreventEmail() {
        try {
            RequestParams params = new RequestParams();
            params.put("email",
                    AppUtils.getPrefString(activity,
                            "security_answer"));

            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(60000);
            client.post(getString(R.string.uninstall_prevent),
                    params,
                    new SecurityEmailCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The store address is built from this app's own package name; a failure to open it is printed
     * instead of thrown.
     */
    private void openRatePage() {
        try {
            String url = "https://play.google.com/store/apps/details?id="
                    + activity.getPackageName();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a success shows a toast; onFailure is empty, so a failed request gives no feedback, and
     * onStart and onFinish only call the base class.
     */
    class SecurityEmailCallback extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            Toast.makeText(activity, "Please check your email. We sent notification to your email.", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                      Throwable error) {
        }

    }

    /**
     * The icon follows AppUtils' current state. The ON/OFF message appears only when requested, as
     * the receiver does, and while the fragment is attached.
     */
    private void refreshPreventUninstallState(boolean showToggleStatus) {
        try {
            boolean isLocked = AppUtils.isPreventUninstallEnabled(getActivity());
            if (isLocked) {
                preventUninstallIcon.setImageResource(R.drawable.icn_lock_activate);
            } else {
                preventUninstallIcon.setImageResource(R.drawable.icn_lock_deactivate);
            }

            if (showToggleStatus && getActivity() != null) {
                AppUtils.showMessage(getActivity(), AppConstants.PREVENT_UNINSTALL_TITLE + " : " + (isLocked ? "ON" : "OFF"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Removes the receiver registered in onCreateView; the helper skips the call once the
        // fragment has no host.
        super.onDestroy();
        unregisterRefreshReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // An empty stored answer shows the setup label, and any other value shows the change
            // label.
            if (AppUtils.getPrefString(getActivity(), "security_answer").equals("")) {
                changeEmailLabel.setText(getString(R.string.setup_security_email));
            } else {
                changeEmailLabel
                        .setText(getString(R.string.change_security_question));
            }
            // login_type 1 shows the invisible row in white. Any other type greys it out and
            // resets pattern_line to 0 and line_color to white, so the option cannot stay on for
            // those lock types.
            if (AppUtils.getIntPref(activity, "login_type") == 1) {
                invisibleLabel.setTextColor(Color.WHITE);
                invisibleIcon.setColorFilter(Color.WHITE);
            } else {
                invisibleLabel.setTextColor(Color.GRAY);
                invisibleIcon.setColorFilter(Color.GRAY);
                prefs.putInt("pattern_line", 0);
                prefs.putInt("line_color", Color.parseColor("#FFFFFF"));
                invisibleCheckBox.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 18 matches the camera request from the intruder row. An empty results array, as
        // when the request is interrupted, is treated as a refusal and turns the option off.
        if (requestCode == 18 && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            prefs.putInt("intruder", 0);
            intruderCheckBox.setChecked(false);
        }
    }

    private void registerRefreshReceiver() {
        try {
            // Without an attached host there is no Context for the broadcast manager, so
            // registration is skipped.
            if (getActivity() != null) {
                LocalBroadcastManager.getInstance(getActivity())
                        .registerReceiver(refreshReceiver, new IntentFilter(AppConstants.ACTION_PREVENT_UNINSTALL_CHANGED));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterRefreshReceiver() {
        try {
            if (getActivity() != null && refreshReceiver != null) {
                LocalBroadcastManager.getInstance(getActivity())
                        .unregisterReceiver(refreshReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
