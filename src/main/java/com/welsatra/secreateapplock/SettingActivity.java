/*
 * Settings screen that shows a banner ad and hosts a SettingsFragment under a toolbar whose up
 * arrow, like Back, simply finishes the activity. onCreate runs a fixed order: app init, the
 * layout, then a reset of the shared AppUtils.sessionFlag to 0, the toolbar, an analytics event,
 * and finally the content. A HomeWatcher handles Home and Recents presses. Either press fires any
 * pending lock-screen relaunch, saves this class name under "activityname", stops the watcher and
 * closes the task with RESULT_CANCELED.
 */
package com.welsatra.secreateapplock;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import app.evnemex.SettingsFragment;

import com.welsatra.secreateapplock.homeclick.HomeWatcher;

import listeners.HomePressListener;
import startup.AppInit;
import com.welsatra.secreateapplock.utils.AppConstants;
import com.welsatra.secreateapplock.utils.AppUtils;
import com.welsatra.secreateapplock.utils.PrefsHelper;

import lockscreen.ads.AdPlacement;
import lockscreen.ads.LockScreenAds;

public class SettingActivity extends BaseActivity {
    PrefsHelper prefs;

    /**
     * Both steps look up views from activity_setting, so this must run after setContentView, as it
     * does in onCreate.
     */
    private void setupContent() {
        loadBannerAd();
        loadSettingsFragment();
    }

    /**
     * replace removes whatever fragment is already in content_frame, so content_frame holds only
     * this fragment. commit is asynchronous, so the fragment attaches on a later pass of the main
     * thread.
     */
    private void loadSettingsFragment() {
        SettingsFragment settingsFragment = new SettingsFragment(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, settingsFragment);
        transaction.commit();
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    private void loadBannerAd() {
        // The banner goes into frameAdContainer under the settings-page placement. The final
        // argument is passed as null.
        LockScreenAds.showBannerAd(SettingActivity.this, AdPlacement.BANNER_SETTINGS_PAGE, findViewById(R.id.frameAdContainer), null);
    }

    /**
     * The title, up arrow and navigation click are set only when setSupportActionBar actually
     * installed an action bar. The click goes through onBackPressed, which just finishes.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.settings));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
        }
    }

    /**
     * Finishes directly without calling super, so both Back and the toolbar arrow close only this
     * activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInit.init(this);
        setContentView(R.layout.activity_setting);
        this.prefs = new PrefsHelper(this);
        // Cleared to 0 on every creation; SettingLockActivityPin sets it to 1 after a successful
        // unlock.
        AppUtils.sessionFlag = 0;
        setupToolbar();
        AppUtils.logEvent(SettingActivity.this, AppConstants.SCREEN_SETTINGS);

        setupContent();
        // The listener is attached before startWatch, and each handler calls stopWatch before
        // ending the task, so the watcher does not outlive this screen.
        HomeWatcher homeWatcher = new HomeWatcher(this, this);
        homeWatcher.setOnHomePressedListener(new HomePressListener() {
            @Override
            public void onHomePressed() {
                // A pending value of 1 is cleared before the relaunch, so the lock screen for
                // AppUtils.lockedPackage reopens only once per pending request.
                if (AppUtils.pendingAction == 1) {
                    AppUtils.pendingAction = 0;
                    AppUtils.relaunchLockScreen(SettingActivity.this, AppUtils.lockedPackage);
                }
                // A failure to save the screen name is swallowed so the task still closes.
                try {
                    AppUtils.putString(SettingActivity.this, "activityname", SettingActivity.class.getCanonicalName());
                } catch (Exception e) {
                }
                homeWatcher.stopWatch();
                SettingActivity.this.setResult(RESULT_CANCELED);
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, not just this screen.
                SettingActivity.this.finishAffinity();
            }

            @Override
            public void onRecentAppsPressed() {
                if (AppUtils.pendingAction == 1) {
                    AppUtils.pendingAction = 0;
                    AppUtils.relaunchLockScreen(SettingActivity.this, AppUtils.lockedPackage);
                }
                homeWatcher.stopWatch();
                try {
                    AppUtils.putString(SettingActivity.this, "activityname", SettingActivity.class.getCanonicalName());
                } catch (Exception e) {
                }
                SettingActivity.this.setResult(RESULT_CANCELED);
                SettingActivity.this.finishAffinity();
            }
        });
        homeWatcher.startWatch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.release();
    }
}
