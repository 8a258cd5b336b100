package com.welsatra.secreateapplock.language;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bindings.LanguagesBindingBase;

import com.welsatra.secreateapplock.BaseActivity;
import com.welsatra.secreateapplock.FirstActivity;
import com.welsatra.secreateapplock.ListAppActivity;
import com.welsatra.secreateapplock.MainActivity;
import com.welsatra.secreateapplock.R;
import com.welsatra.secreateapplock.SettingActivity;
import com.welsatra.secreateapplock.homeclick.HomeWatcher;

import listeners.HomePressListener;

import startup.AppInit;
import languages.LanguageAdapter;
import languages.LanguageItem;

import com.welsatra.secreateapplock.utils.AppConstants;
import com.welsatra.secreateapplock.utils.AppUtils;
import com.welsatra.secreateapplock.utils.LockManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lockscreen.ads.LockScreenAds;

/**
 * This screen is used for the first-run language choice and also opens from settings
 * ("isFromSetting"), where it reports a change back through its result.
 */
public class LanguageSelectActivity extends BaseActivity {

    private LanguagesBindingBase binding;
    private boolean fromSetting = false;
    private LanguageAdapter languageAdapter;
    private String originalLanguage = "";
    private boolean fromAppList = false;

    private void loadLanguages() {
        LockScreenAds.showFullScreenAd(this, binding.frameAdContainer, binding.shimmerContainer);

        // This is read before Done can store a new code, so proceed() can tell whether the
        // language actually changed.
        originalLanguage = LockManager.getInstance(this).getLanguage();

        String selectedLanguage = LockManager.getInstance(this).getLanguage();

        String current = Locale.getDefault().getLanguage();
        // A null or blank stored code means none was chosen yet, so the configuration locale's
        // language (for example "fr") preselects instead.
        if (selectedLanguage == null || selectedLanguage.trim().isEmpty()) {

            Locale locale = null;
            try {
                locale = getResources().getConfiguration().locale;
                selectedLanguage = locale.getLanguage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        List<LanguageItem> list = new ArrayList<>();

        list.add(new LanguageItem(getResources().getString(R.string.original_lang_english), "en", R.drawable.ic_flag_uk));
        list.add(new LanguageItem(getResources().getString(R.string.original_lang_spanish), "es", R.drawable.ic_flag_spain));
        list.add(new LanguageItem(getResources().getString(R.string.original_lang_hindi), "hi", R.drawable.ic_flag_india));
        list.add(new LanguageItem(getResources().getString(R.string.original_lang_french), "fr", R.drawable.ic_flag_french));
        list.add(new LanguageItem(getResources().getString(R.string.original_lang_chinese), "zh", R.drawable.ic_flag_chinese));
        list.add(new LanguageItem(getResources().getString(R.string.original_lang_arabic), "ar", R.drawable.ic_flag_arabic));
        list.add(new LanguageItem(getResources().getString(R.string.original_lang_russian), "ru", R.drawable.ic_flag_russian));
        list.add(new LanguageItem(getResources().getString(R.string.original_lang_portuguese), "pt", R.drawable.ic_flag_portugese));
        list.add(new LanguageItem(getResources().getString(R.string.original_lang_italian), "it", R.drawable.ic_flag_italian));
        list.add(new LanguageItem(getResources().getString(R.string.original_lang_bengali), "bn", R.drawable.ic_flag_bangla));
        list.add(new LanguageItem(getResources().getString(R.string.original_lang_german), "de", R.drawable.ic_flag_german));
        list.add(new LanguageItem(getResources().getString(R.string.original_lang_japanese), "ja", R.drawable.ic_flag_japan));
        list.add(new LanguageItem(getResources().getString(R.string.original_lang_urdu), "ur", R.drawable.ic_flag_urdu));
        list.add(new LanguageItem(getResources().getString(R.string.original_lang_persian), "fa", R.drawable.ic_flag_persian));
        list.add(new LanguageItem(getResources().getString(R.string.original_lang_malaysian), "ms", R.drawable.ic_flag_malasiyan));

        boolean selected = false;

        if (selectedLanguage != null && !selectedLanguage.trim().isEmpty()) {

            for (LanguageItem item : list) {
                // Matching is exact and case-sensitive, so a code such as "pt-BR" matches nothing
                // and ends in the English fallback.
                if (selectedLanguage.equals(item.getCode())) {
                    item.setSelected(true);
                    selected = true;
                } else {
                    item.setSelected(false);
                }

                if (current != null && !current.trim().isEmpty()) {
                    if (current.equals(item.getCode())) {
                    }
                }

            }
        }

        // Fall back to English when nothing matched
        if (!selected) {
            for (LanguageItem item : list) {
                // "en" is always in the list, so the fallback always selects exactly one English
                // row.
                if (item.getCode().equals("en")) {
                    item.setSelected(true);

                    break;
                }

            }
        }

        RecyclerView listLanguages = findViewById(R.id.listLanguages);
        listLanguages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is built after the flags are set, so it shows the initial selection.
        languageAdapter = new LanguageAdapter(this, list);
        listLanguages.setAdapter(languageAdapter);
    }

    /**
     * On first run this marks the language as chosen and moves on. From settings it sets RESULT_OK
     * with "languageChanged" only when the stored code differs from the one read at load.
     */
    private void proceed() {
        try {
            if (!fromSetting) {
                LockManager.getInstance(this).setLanguageSelected(true);
                if (fromAppList) {
                    openNextScreen();
                } else {
                    launchFirstScreen();
                }
            } else {
                String newLanguage = LockManager.getInstance(this).getLanguage();
                // equals(null) is false, so a null original with a stored code counts as a change.
                if (newLanguage != null && !newLanguage.equals(originalLanguage)) {
                    Intent intent = new Intent();
                    intent.putExtra("languageChanged", true);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The up arrow takes the same path as the back key.
     */
    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    /**
     * finish() removes this screen, so back from the next screen does not return here.
     */
    private void openNextScreen() {
        try {
            Intent intent;
            if (fromAppList) {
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
    public void launchFirstScreen() {
        try {
            Intent intent = new Intent(this, FirstActivity.class);
            intent.putExtra(AppConstants.FIRST_LAUNCH, true);//used when app first launch
            startActivity(intent);
            finish();
        } catch (Exception e) {
            Log.d("Ery", "launchMainScreen: "+e.getMessage());
        }
    }

    public void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.choose_language));

            // The up arrow appears only when this screen was opened from settings.
            if (fromSetting) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.baseline_arrow_back_24));
                binding.toolbar.setNavigationOnClickListener(
                        view -> onNavigationClicked(view)
                );
            }
        }
    }

    /**
     * Super is not called. Outside settings this just finishes and does not mark the language as
     * chosen. From settings it goes through proceed(), which reports a change only if Done stored
     * a different code.
     */
    @Override
    public void onBackPressed() {
        try {
            if (!fromSetting) {
                finish();
            } else {
                proceed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromSetting = getIntent().getBooleanExtra("isFromSetting", false);
        if (getIntent() != null&&getIntent().getExtras()!= null) {
            if (getIntent().getExtras().containsKey("isFromSetting")) {
                fromSetting = getIntent().getExtras().getBoolean("isFromSetting");
            }
            // fromAppList decides whether proceed() opens the app list or the first screen.
            if (getIntent().getExtras().containsKey(AppConstants.EXTRA_LIST_MODE)) {
                fromAppList = getIntent().getExtras().getBoolean(AppConstants.EXTRA_LIST_MODE);

            }

        }
        final HomeWatcher homeWatcher;
        homeWatcher = new HomeWatcher(LanguageSelectActivity.this, LanguageSelectActivity.this);
        // The home and recents handlers do the same thing and must stay in step. A pending
        // relaunch is cleared before the lock screen relaunches, then finishAffinity() closes this
        // whole task with a cancelled result.
        homeWatcher.setOnHomePressedListener(new HomePressListener() {
            @Override
            public void onHomePressed() {
                if (AppUtils.pendingAction == 1) {

                    AppUtils.pendingAction = 0;
                    AppUtils.relaunchLockScreen(LanguageSelectActivity.this, AppUtils.lockedPackage);

                }
                homeWatcher.stopWatch();
                AppUtils.putString(LanguageSelectActivity.this, "activityname",
                        SettingActivity.class.getCanonicalName());
                setResult(Activity.RESULT_CANCELED);
                finishAffinity();

            }

            @Override
            public void onRecentAppsPressed() {
                if (AppUtils.pendingAction == 1) {

                    AppUtils.pendingAction = 0;
                    AppUtils.relaunchLockScreen(LanguageSelectActivity.this, AppUtils.lockedPackage);

                }
                homeWatcher.stopWatch();
                AppUtils.putString(LanguageSelectActivity.this, "activityname",
                        SettingActivity.class.getCanonicalName());
                setResult(Activity.RESULT_CANCELED);
                finishAffinity();

            }
        });
        homeWatcher.startWatch();

        // The binding must exist before setupToolbar() and loadLanguages(), which both read its
        // fields.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_language_select);
        AppUtils.sessionFlag = 0;
        setupToolbar();
        AppUtils.setCurrentPage(this, AppConstants.LANGUAGE_SCREEN);
        loadLanguages();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_language, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_done) {
            // Until loadLanguages() has run, Done does nothing but still consumes the menu item.
            if (languageAdapter != null) {
                LanguageItem selected = languageAdapter.getSelectedItem();
                if (selected != null) {
                    LockManager.getInstance(this).setLanguage(selected.getCode());
                } else {
                    // An empty code is treated as unset on the next load, which falls back to the
                    // device locale.
                    LockManager.getInstance(this).setLanguage("");
                }
                // This runs after the new code is stored and before the screen moves on.
                AppInit.init(this);
                proceed();
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
