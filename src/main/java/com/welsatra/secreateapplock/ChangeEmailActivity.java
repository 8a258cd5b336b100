/*
 * Lets the user set a recovery email, stored under the "security_answer" preference. The input is
 * prefilled with the stored value, and the system Google-account chooser opens at start and again
 * on taps of the input or the choose layout. A picked account name replaces the input text. Done
 * runs a regex check and then Patterns.EMAIL_ADDRESS, and only if both pass does it save the
 * trimmed text, hide the keyboard and finish. A HomeWatcher handles home and recent-apps the same
 * way the other lock screens here do.
 */
package com.welsatra.secreateapplock;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.welsatra.secreateapplock.homeclick.HomeWatcher;

import java.util.regex.Pattern;

import lockscreen.ads.AdPlacement;
import lockscreen.ads.LockScreenAds;

import listeners.HomePressListener;

import com.welsatra.secreateapplock.utils.AppConstants;
import com.welsatra.secreateapplock.utils.AppUtils;

public class ChangeEmailActivity extends BaseActivity {
    Spinner questionSpinner;
    EditText answerInput;
    LinearLayout doneButton,chooseEmailLayout;
    /**
     * Ties the chooser launch to its result; onActivityResult ignores any other request code.
     */
    int accountRequestCode = 271;
    private void onDoneClick(View view){
        saveAnswer(answerInput);
    }
    private void onChooseEmailClick(View view){
        pickGoogleAccount();
    }
    private void onNavigateBackClick(View view){
        onBackPressed();
    }
    private void loadBannerAd() {
        LockScreenAds.showBannerAd(this,AdPlacement.BANNER_CHANGE_EMAIL_PAGE,findViewById(R.id.frameAdContainer),null);
    }
    /**
     * Questions come from a string array resource; the selection listener set in setupViews is
     * empty, so the chosen question is not saved here.
     */
    private void setupQuestionSpinner(){
        try {
            String[] questions = getResources().getStringArray(R.array.array_question);
            ArrayAdapter<CharSequence> questionAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, questions);
            questionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            questionSpinner.setAdapter(questionAdapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The title comes from the "titleNext" extra; the toolbar's up arrow routes to onBackPressed.
     */
    private void setupToolbar(){
        try {
            final Toolbar toolbar = findViewById(R.id.toolbar);

            setSupportActionBar(toolbar);
            String titleNext = getIntent().getStringExtra("titleNext");
            if (getSupportActionBar()!= null) {
                getSupportActionBar().setTitle(titleNext);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                toolbar.setNavigationOnClickListener(this::onNavigateBackClick);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * A second, platform-defined address pattern, applied after the regex in saveAnswer has
     * passed.
     */
    private boolean isValidEmail(String email) {
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        return pattern.matcher(email).matches();
    }
    /**
     * Checks run in order and the first that fails shows a toast and stops; only input passing all
     * of them is stored, and only then does the activity finish.
     */
    public void saveAnswer(TextView view){
        String answer;
        Toast toast;
        try{
        answer = view.getText().toString();
            // Empty or whitespace-only input gets the "compulsory" message.
            if (answer.trim().isEmpty()) {
                toast = Toast.makeText(this, getString(R.string.email_compulsory), Toast.LENGTH_SHORT);
                toast.show();
            } else if (answer.isEmpty()) {
                toast = Toast.makeText(this, getString(R.string.enter_valid_email), Toast.LENGTH_SHORT);
                toast.show();
            } else if (!answer.matches("^\\w+([\\.+-]?\\w+)*@\\w+([\\.-]?\\w+)*(\\.\\w{2,})+$")) {
                toast = Toast.makeText(this, getString(R.string.enter_valid_email), Toast.LENGTH_SHORT);
                toast.show();
            } else {
                if(isValidEmail(answer)){
                // Stores the trimmed text of answerInput, the same view onDoneClick passes in.
                AppUtils.setString(getApplicationContext(),"security_answer",answerInput.getText().toString().trim());
                toast = Toast.makeText(this, getString(R.string.update_email_success_msg), Toast.LENGTH_LONG);
                toast.show();
                    try {
                        if (getApplicationContext() != null) {
                            // Hides the keyboard before finish so it does not stay over the
                            // previous screen.
                            InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(answerInput.getWindowToken(), 0);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                finish();
                } else{
                    toast = Toast.makeText(this, getString(R.string.enter_valid_email), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * On API 23 and up this uses the seven-argument chooser; older versions use the eight-argument
     * form with alwaysPromptForAccount false. Both list only accounts of type "com.google". A
     * launch failure is caught and printed.
     */
    public void pickGoogleAccount(){
        try {
            Intent chooserIntent =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                            AccountManager.newChooseAccountIntent(
                                    null, null, new String[]{"com.google"}, null, null, null, null
                            ) :
                            AccountManager.newChooseAccountIntent(
                                    null, null, new String[]{"com.google"}, false, null, null, null, null
                            );
            startActivityForResult(chooserIntent, accountRequestCode);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try{
        // "authAccount" and "accountType" are AccountManager's standard keys for the account name
        // and type. A cancelled chooser leaves the input unchanged.
        if (requestCode == accountRequestCode && resultCode == RESULT_OK){
            Log.e("AAA","onActivityResult name: "+intent.getStringExtra("authAccount"));
            Log.e("AAA","onActivityResult type: "+intent.getStringExtra("accountType"));
            System.out.println(intent.getStringExtra("accountType"));
            System.out.println(intent.getStringExtra("authAccount"));
            answerInput.setText(intent.getStringExtra("authAccount"));
            // Moves the cursor to the end of the filled-in name.
            answerInput.setSelection(answerInput.getText().length());
        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.sessionFlag = 0;
        setContentView(R.layout.fragment_changeemail);
        // The toolbar is set up before setupViews so the title and up button exist first.
        setupToolbar();
        AppUtils.setCurrentPage(this, AppConstants.CHANGE_EMAIL_PAGE);
        setupViews();
        HomeWatcher watcher = new HomeWatcher(this,this);
        watcher.setOnHomePressedListener(new HomePressListener() {
            @Override
            public void onHomePressed() {
                if(AppUtils.pendingAction == 1){
                    AppUtils.pendingAction = 0;
                    AppUtils.relaunchLockScreen(ChangeEmailActivity.this,AppUtils.lockedPackage);
                }
                Log.e("SWAINFO", "longonHomePressed: success");
                Log.e("SWAINFO", "onHomePressed: success");
                watcher.stopWatch();
                AppUtils.putString(ChangeEmailActivity.this, "activityname", ChangeEmailActivity.class.getCanonicalName());
                ChangeEmailActivity.this.setResult(RESULT_CANCELED);
                finishAffinity();
            }
            @Override
            public void onRecentAppsPressed() {
                if(AppUtils.pendingAction == 1){
                    AppUtils.pendingAction = 0;
                    AppUtils.relaunchLockScreen(ChangeEmailActivity.this,AppUtils.lockedPackage);
                }
                watcher.stopWatch();
                AppUtils.putString(ChangeEmailActivity.this, "activityname", ChangeEmailActivity.class.getCanonicalName());
                Log.e("SWAINFO", "onHomePressed: success");
                ChangeEmailActivity.this.setResult(RESULT_CANCELED);
                finishAffinity();
            }
        });
        watcher.startWatch();
        // Each tap on the input reopens the account chooser.
        answerInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickGoogleAccount();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.release();
    }

    public void setupViews() {
        chooseEmailLayout = findViewById(R.id.loutChooseEmail);
        questionSpinner = findViewById(R.id.spinner_question);
        answerInput = findViewById(R.id.etAnswer);
        doneButton = findViewById(R.id.loutDoneBtn);
        loadBannerAd();
        setupQuestionSpinner();
        pickGoogleAccount();
        answerInput.setText(AppUtils.getPrefString(getApplicationContext(),"security_answer"));
        questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        doneButton.setOnClickListener(this::onDoneClick);
        chooseEmailLayout.setOnClickListener(this::onChooseEmailClick);

    }
}
