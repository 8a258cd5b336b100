/*
 * Collects an optional recovery email during lock setup, then saves the pending credential and
 * moves on to language selection or the main screen. On create it reads the list-mode flag, shows
 * a banner, starts a home and recents watcher, and at once opens the Google account chooser, whose
 * result fills the answer field. Next validates the address and stores it as the security answer,
 * while Skip stores an empty answer. Both then run the same sequence: a one-time MIUI autostart
 * screen, hiding the keyboard, copying the PIN or pattern file name from the intent into
 * preferences, and goNextScreen.
 */
package com.welsatra.secreateapplock;

import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welsatra.secreateapplock.homeclick.HomeWatcher;
import com.welsatra.secreateapplock.language.LanguageSelectActivity;

import listeners.HomePressListener;

import com.welsatra.secreateapplock.utils.AppConstants;
import com.welsatra.secreateapplock.utils.AppUtils;
import com.welsatra.secreateapplock.utils.LockManager;

import java.util.Locale;

import lockscreen.ads.AdPlacement;
import lockscreen.ads.LockScreenAds;

import helper.AdHelper;

public class ConfirmEmailActivity extends BaseActivity {

    LinearLayout chooseEmailLayout, skipButtonLayout, nextButtonLayout;
    TextView skipTextView;
    Spinner questionSpinner;
    EditText answerEditText;
    /**
     * Copied from the launching intent in onCreate; decides which screen comes next and whether
     * the list-mode extra is passed on.
     */
    private boolean listMode = false;
    /**
     * Request code for the account chooser; onActivityResult matches results against it.
     */
    int chooseAccountRequestCode = 271;
    AdHelper adHelper;

    private void onChooseEmailClick(View view) {
        pickGoogleAccount();
    }

    private void loadBannerAd() {
        RelativeLayout adContainer = findViewById(R.id.frameAdContainer);
        LockScreenAds.showBannerAd(this, AdPlacement.BANNER_CHANGE_EMAIL_PAGE,
                adContainer, null);
    }

    /**
     * Starts ListAppActivity in list mode, otherwise MainActivity. Both get the list-mode extra
     * set to true and flag_noty 0, and this activity finishes so back does not return here.
     */
    private void openMainScreen() {
        Intent intent;
        try {
            if (listMode) {
                intent = new Intent(this, ListAppActivity.class);
            } else {
                intent = new Intent(this, MainActivity.class);
            }
            intent.putExtra(AppConstants.EXTRA_LIST_MODE, true);
            intent.putExtra("flag_noty", 0);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes by whether LockManager already records a chosen language: if so, straight to the main
     * screen, otherwise the language picker comes first.
     */
    private void goNextScreen() {
        try {
            if (LockManager.getInstance(this).isLanguageSelected()) {
                openMainScreen();
            } else {
                openLanguageSelect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike openMainScreen, the list-mode extra is passed on only when listMode is true.
     */
    private void openLanguageSelect() {
        try {
            Intent intent = new Intent(this, LanguageSelectActivity.class);
            if (listMode) {
                intent.putExtra(AppConstants.EXTRA_LIST_MODE, true);
            }
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Home and Recents get identical handling: relaunch the lock screen if one is pending, stop
     * watching, remember this screen under the activityname key, report RESULT_CANCELED and close
     * every activity in the task.
     */
    private void setupHomeWatcher() {
        final HomeWatcher homeWatcher = new HomeWatcher(this, this);
        homeWatcher.setOnHomePressedListener(new HomePressListener() {
            @Override
            public void onHomePressed() {
                try {
                    // A pendingAction of 1 marks a lock screen that must come back for
                    // lockedPackage; it is reset first so the relaunch happens once.
                    if (AppUtils.pendingAction == 1) {
                        AppUtils.pendingAction = 0;
                        AppUtils.relaunchLockScreen(ConfirmEmailActivity.this, AppUtils.lockedPackage);
                    }
                    homeWatcher.stopWatch();
                    AppUtils.putString(ConfirmEmailActivity.this, "activityname", ConfirmEmailActivity.class.getCanonicalName());
                    ConfirmEmailActivity.this.setResult(RESULT_CANCELED);
                    ConfirmEmailActivity.this.finishAffinity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRecentAppsPressed() {
                try {
                    if (AppUtils.pendingAction == 1) {
                        AppUtils.pendingAction = 0;
                        AppUtils.relaunchLockScreen(ConfirmEmailActivity.this, AppUtils.lockedPackage);
                    }
                    homeWatcher.stopWatch();
                    AppUtils.putString(ConfirmEmailActivity.this, "activityname", ConfirmEmailActivity.class.getCanonicalName());
                    ConfirmEmailActivity.this.setResult(RESULT_CANCELED);
                    ConfirmEmailActivity.this.finishAffinity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        homeWatcher.startWatch();
    }

    /**
     * Validates the text in the given field and, if it passes, stores it as the security answer
     * and finishes setup the same way as skipEmail. Blank input and malformed addresses each show
     * a toast and return without saving anything.
     */
    public void submitEmail( TextView textView) {
        try {
            String email = textView.getText().toString();
            Toast toast;
            if (email.trim().isEmpty()) {
                toast = Toast.makeText(this, getString(R.string.email_compulsory), Toast.LENGTH_SHORT);
                toast.show();
                return;
            } else if (email.isEmpty() || !email.matches("^\\w+([\\.+-]?\\w+)*@\\w+([\\.-]?\\w+)*(\\.\\w{2,})+$")) {
                try {
                    toast = Toast.makeText(this, getString(R.string.enter_valid_email), Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
            } else {
                // Validation above checks the untrimmed text, so an address with surrounding
                // spaces is rejected; the value stored here is trimmed.
                AppUtils.setString(getApplicationContext(), "security_answer", answerEditText.getText().toString().trim());
                // MIUI needs the autostart permission screen shown once
                if ("xiaomi".equals(Build.MANUFACTURER.toLowerCase(Locale.ROOT)) && !LockManager.getInstance(this).isAutoStartOpened()) {
                    // On Xiaomi devices the first tap only opens the MIUI autostart settings and
                    // returns without moving on. The opened flag is set after that screen starts,
                    // so the next tap skips this block and completes setup.
                    try {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                        startActivity(intent);
                        LockManager.getInstance(this).setAutoStartOpened(true);
                        return;
                    } catch (Exception ex) {
                        return;
                    }
                }
                try {
                    // Hides the soft keyboard from whichever view has focus before leaving; a
                    // failure here is logged and does not stop the flow.
                    if (((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).isAcceptingText()) {
                        View currentFocus = getCurrentFocus();
                        if (currentFocus != null) {
                            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    // With strType pin, the Pin extra is saved and login_type becomes 0. Any other
                    // type copies file_name_temp into file_name, sets login_type 1 and still saves
                    // the Pin extra. If extras exist but strType is missing, the null comparison
                    // throws, the catch below logs it, nothing is saved, and goNextScreen still
                    // runs.
                    if (getIntent().getExtras() != null) {
                        if (getIntent().getStringExtra("strType").equalsIgnoreCase("pin")) {
                            try {
                                AppUtils.setString(this, "pin", getIntent().getExtras().getString("Pin"));
                                AppUtils.setIntPref(this, "login_type", 0);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            try {
                                AppUtils.setString(this, "file_name", AppUtils.getPrefString(this, "file_name_temp"));
                                AppUtils.setIntPref(this, "login_type", 1);
                                AppUtils.setString(this, "pin", getIntent().getExtras().getString("Pin"));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                goNextScreen();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Opens the system chooser limited to Google accounts; the picked name comes back through
     * onActivityResult under chooseAccountRequestCode. Below API 23 the older overload is used,
     * which takes an extra always-prompt flag, passed as false.
     */
    public void pickGoogleAccount() {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                intent = AccountManager.newChooseAccountIntent(null, null, new String[]{
                        "com.google"}, null, null, null, null);
            } else {
                intent = AccountManager.newChooseAccountIntent(null, null,
                        new String[]{"com.google"}, false, null, null, null,
                        null);
            }
            startActivityForResult(intent, chooseAccountRequestCode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Same finishing sequence as submitEmail, including the one-time Xiaomi detour, but stores an
     * empty security answer instead of validating any input.
     */
    public void skipEmail() {
        try {
            AppUtils.setString(getApplicationContext(), "security_answer", "");
            // MIUI needs the autostart permission screen shown once
            if ("xiaomi".equals(Build.MANUFACTURER.toLowerCase(Locale.ROOT)) && !LockManager.getInstance(this).isAutoStartOpened()) {
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                    startActivity(intent);
                    LockManager.getInstance(this).setAutoStartOpened(true);
                    return;
                } catch (Exception ex) {
                    return;
                }
            }
            try {
                if (((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).isAcceptingText()) {
                    View currentFocus = getCurrentFocus();
                    if (currentFocus != null) {
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                if (getIntent().getExtras() != null) {
                    if (getIntent().getStringExtra("strType").equalsIgnoreCase("pin")) {
                        try {
                            AppUtils.setString(this, "pin", getIntent().getExtras().getString("Pin"));
                            AppUtils.setIntPref(this, "login_type", 0);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else {
                        try {
                            AppUtils.setString(this, "file_name", AppUtils.getPrefString(this, "file_name_temp"));
                            AppUtils.setIntPref(this, "login_type", 1);
                            AppUtils.setString(this, "pin", getIntent().getExtras().getString("Pin"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            goNextScreen();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Only a successful result for the chooser request is handled. The chosen account name arrives
     * in the authAccount extra and is put into the answer field with the cursor at its end. A
     * cancelled chooser leaves the field unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == chooseAccountRequestCode && resultCode == RESULT_OK) {
                if (requestCode == 1) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    answerEditText.setText(data.getStringExtra("authAccount"));
                    answerEditText.setSelection(answerEditText.getText().length());
                }
            }
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }

        }
    }

    /**
     * Back closes every activity in this task instead of returning to the previous setup screen.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
    }

    /**
     * Views are bound before pickGoogleAccount runs, and the chooser opens before the spinner and
     * click listeners are attached.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // listMode stays false unless the intent, its extras and the list-mode key are all
        // present; the negated condition reads that way.
        if (!(getIntent() == null || getIntent().getExtras() == null || !getIntent().getExtras().containsKey(AppConstants.EXTRA_LIST_MODE))) {
            this.listMode = getIntent().getExtras().getBoolean(AppConstants.EXTRA_LIST_MODE);
        }
        setContentView(R.layout.activity_confirmemail);
        AppUtils.setCurrentPage(this, AppConstants.TYPE_CONFIRMEMAIL);

        adHelper = new AdHelper(ConfirmEmailActivity.this);

        nextButtonLayout = findViewById(R.id.loutNextBtn);
        chooseEmailLayout = findViewById(R.id.loutChooseEmail);
        questionSpinner = findViewById(R.id.spinner_question);
        answerEditText = findViewById(R.id.etAnswer);
        skipButtonLayout = findViewById(R.id.loutSkipBtn);
        skipTextView = findViewById(R.id.tv_skip);
        skipTextView.setText(Html.fromHtml("<u>Skip</u>"));

        loadBannerAd();
        setupHomeWatcher();

        pickGoogleAccount();

        // Fills the question spinner from the array_question resource; the selection callbacks are
        // empty.
        String[] questions = getResources().getStringArray(R.array.array_question);
        ArrayAdapter<String> questionAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, questions);
        questionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionSpinner.setAdapter(questionAdapter);
        questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        nextButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ConfirmEmailActivity.this.submitEmail(ConfirmEmailActivity.this.answerEditText);
            }
        });
        skipButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ConfirmEmailActivity.this.skipEmail();
            }
        });
        // Tapping the choose-email row opens the account chooser again through the inner listener.
        chooseEmailLayout.setOnClickListener(new ChooseEmailClickListener());
    }

    class ChooseEmailClickListener implements View.OnClickListener {
        ChooseEmailClickListener() {
        }

        public void onClick(View view) {
            onChooseEmailClick(view);
        }
    }

    /**
     * AppUtils.release runs after the superclass teardown each time this screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.release();
    }
}
