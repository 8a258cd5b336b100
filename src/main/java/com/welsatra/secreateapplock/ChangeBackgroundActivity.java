/*
 * Shows a two-tab pager for picking a background, with a custom indicator view that slides under
 * the tabs, a banner ad, and a BackgroundListFragment placed in a separate container. onCreate
 * resets shared AppUtils flags, builds the views through setupViews and then starts a HomeWatcher.
 * On home or recent-apps, the HomeWatcher may relaunch the lock screen for AppUtils.lockedPackage,
 * records this activity's class name and closes the task. The indicator width is measured once
 * after layout, and its left margin then follows the pager's scroll offset.
 */
package com.welsatra.secreateapplock;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.welsatra.secreateapplock.homeclick.HomeWatcher;
import com.google.android.material.tabs.TabLayout;

import lockscreen.ads.AdPlacement;
import lockscreen.ads.LockScreenAds;

import background.BackgroundListFragment;

import listeners.HomePressListener;

import com.welsatra.secreateapplock.utils.AppConstants;
import com.welsatra.secreateapplock.utils.AppUtils;
import com.welsatra.secreateapplock.utils.PrefsHelper;

import tabs.TabsPagerAdapter;

public class ChangeBackgroundActivity extends BaseActivity{
    FrameLayout fragmentContainer;
    PrefsHelper prefsHelper;
    FragmentTransaction fragmentTransaction;
    ViewPager viewPager;
    TabLayout tabLayout;
    TabsPagerAdapter pagerAdapter;
    private View indicatorView;
    /**
     * One tab's share of the tab strip width in pixels. It stays 0 until updateIndicatorWidth runs
     * after layout, so a scroll before then keeps the indicator at margin 0.
     */
    private int indicatorWidth;
    /**
     * Passed to the adapter and matching the two titles built in setupViews.
     */
    int tabCount = 2;

    /**
     * Splits the laid-out strip width evenly, e.g. 1080 px over 2 tabs gives 540 px. This only
     * works once the strip is measured, which is why setupViews posts it. With zero tabs the
     * integer division throws, and the exception is caught.
     */
    private void updateIndicatorWidth() {
        try {
            indicatorWidth = tabLayout.getWidth() / tabLayout.getTabCount();
            // The cast needs the indicator's parent to be a FrameLayout; any other parent throws
            // and is caught here.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) indicatorView.getLayoutParams();
            layoutParams.width = indicatorWidth;
            indicatorView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void loadBannerAd() {
        LockScreenAds.showBannerAd(this,AdPlacement.BANNER_CHANGE_BG_PAGE,findViewById(R.id.frameAdContainer),null);
    }

    @Override
    public void onBackPressed() {
        // Back sets AppUtils.pickerRequested to 1 and closes only this activity, unlike the home
        // handlers, which call finishAffinity.
        AppUtils.pickerRequested = 1;
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_background);
        // Resets the shared session flag to 0 each time the screen is created.
        AppUtils.sessionFlag = 0;
        prefsHelper = new PrefsHelper(this);
        AppUtils.setCurrentPage(this, AppConstants.CHANGE_BACKGROUND_PAGE);
        setupViews();
        HomeWatcher watcher = new HomeWatcher(this,this);
        watcher.setOnHomePressedListener(new HomePressListener() {
            @Override
            public void onHomePressed() {
                try {
                    // A pending lock action is cleared before the relaunch, so a later callback
                    // sees 0 and does not relaunch again.
                    if(AppUtils.pendingAction == 1){
                        AppUtils.pendingAction = 0;
                        AppUtils.relaunchLockScreen(ChangeBackgroundActivity.this,AppUtils.lockedPackage);
                    }
                    watcher.stopWatch();
                    AppUtils.putString(ChangeBackgroundActivity.this, "activityname", ChangeBackgroundActivity.class.getCanonicalName());
                    ChangeBackgroundActivity.this.setResult(RESULT_CANCELED);
                    // finishAffinity closes this activity and the activities below it in the task
                    // that share its affinity, not just this screen.
                    finishAffinity();
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onRecentAppsPressed() {
                try {
                    if(AppUtils.pendingAction == 1){
                        AppUtils.pendingAction = 0;
                        AppUtils.relaunchLockScreen(ChangeBackgroundActivity.this,AppUtils.lockedPackage);
                    }
                    watcher.stopWatch();
                    AppUtils.putString(ChangeBackgroundActivity.this, "activityname", ChangeBackgroundActivity.class.getCanonicalName());
                    ChangeBackgroundActivity.this.setResult(RESULT_CANCELED);
                    finishAffinity();
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        });
        // Watching continues until one of the callbacks calls stopWatch.
        watcher.startWatch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.release();
    }

    public void setupViews() {
        try {
            ActionBar actionBar = this.getSupportActionBar();

            if (actionBar != null) {
                actionBar.setTitle(getResources().getString(R.string.nav_change_background));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadBannerAd();
        viewPager = findViewById(R.id.pager);
        indicatorView = findViewById(R.id.indicator);
        tabLayout = findViewById(R.id.tabLayout);
        fragmentContainer = findViewById(R.id.loadFrag);
        CharSequence Titles[] = {getString(R.string.new_tab),getString(R.string.online_tab)};
        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager(), Titles, tabCount);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both tab pages attached while switching, so neither is rebuilt.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is added only when the container is empty, so a fragment restored after
        // recreation is not duplicated.
        if (getSupportFragmentManager().findFragmentById(R.id.loadFrag) == null) {
            fragmentTransaction.add(R.id.loadFrag,new BackgroundListFragment());
        }
        fragmentTransaction.commit();
        findViewById(R.id.iv_back).setOnClickListener(view -> onBackPressed());
        // Posting delays the width calculation until the tab strip has been laid out.
        tabLayout.post(this::updateIndicatorWidth);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                try {
                    // Calculate the translation based on the position and positionOffset
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) indicatorView.getLayoutParams();
                    // Margin is (position + offset) × width; halfway from tab 0 to tab 1 at 540 px
                    // gives 0.5 × 540 = 270 px.
                    layoutParams.leftMargin = (int) ((position + positionOffset) * indicatorWidth);
                    indicatorView.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });
    }
}
