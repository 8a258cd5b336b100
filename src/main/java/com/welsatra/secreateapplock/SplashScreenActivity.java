/*
 * Runs at launch: it resets ad and session state, applies the saved background and bar colours,
 * starts a background scan of launcher apps, and then moves to the next screen after a one-second
 * delay. onCreate runs each setup step in its own try block, so an exception in one step is
 * printed and the next step still runs. It ends with navigateNext, which picks the privacy policy,
 * language selection or the first activity from a stored flag, the lock setup state and whether an
 * interstitial is preloaded. LoadInstalledAppsTask is not awaited: it records newly seen apps in
 * the lock database, merges theme packages into the ThemeStore JSON list through addBannerEntry,
 * and publishes its app list to AppDataHolder when it finishes.
 */
package com.welsatra.secreateapplock;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.welsatra.secreateapplock.language.LanguageSelectActivity;

import bindings.LinearBindingBase;

import startup.AppInit;

import com.welsatra.secreateapplock.utils.AppConstants;
import g3.AppDataHolder;
import com.welsatra.secreateapplock.utils.AppUtils;
import com.welsatra.secreateapplock.utils.LockManager;
import com.welsatra.secreateapplock.utils.PrefsHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import m3.AppInfo;
import model.ThemeItem;

import database.AppLockDao;
import data.ThemeStore;
import n3.LockState;

import lockscreen.ads.AdConfig;
import lockscreen.ads.ConsentManager;
import lockscreen.ads.LockScreenAds;

import com.google.gson.reflect.TypeToken;

import com.google.gson.Gson;

public class SplashScreenActivity extends BaseActivity {
    private String tag = SplashScreenActivity.class.getSimpleName();

    LinearBindingBase binding;

    AppDataHolder appRepository;


    PrefsHelper prefs;

    /**
     * Theme list decoded from ThemeStore; addBannerEntry replaces it on every call and then writes
     * it back as JSON.
     */
    ArrayList<ThemeItem> bannerItems;
    Gson gson = new Gson();
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInit.init(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash_screen);

        try {
            // Portrait is requested on every SDK level except O (API 26); on O the activity keeps
            // its declared orientation.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        AppUtils.sessionFlag = 0;
        prefs = new PrefsHelper(this);


        // Drops any interstitial preloaded earlier, resets the ad flags and switches app-open ads
        // off before the new ad ids are registered.
        LockScreenAds.clearPreloadedAd();
        AdConfig.resetFlags();
        AdConfig.setAppOpenEnabled(false);

        // Banner unit ids are passed by position, one per screen, so their order must match the
        // parameter order of setBannerIds.
        LockScreenAds.setBannerIds(
                getResources().getString(R.string.admob_banner_ads_id_main),
                getResources().getString(R.string.admob_banner_ads_id_list_app),
                getResources().getString(R.string.admob_banner_ads_id_photo_vault),
                getResources().getString(R.string.admob_banner_ads_id_video_vault),
                getResources().getString(R.string.admob_banner_ads_id_change_bg),
                getResources().getString(R.string.admob_banner_ads_id_hack_attempt),
                getResources().getString(R.string.admob_banner_ads_id_change_app_icon),
                getResources().getString(R.string.admob_banner_ads_id_change_email),
                getResources().getString(R.string.admob_banner_ads_id_album_select),
                getResources().getString(R.string.admob_banner_ads_id_image_select),
                getResources().getString(R.string.admob_banner_ads_id_full_screen),
                getResources().getString(R.string.admob_banner_ads_id_confirm_email),
                getResources().getString(R.string.admob_banner_ads_id_settings)
        );

        // The language screen's native id comes first; the password/PIN/pattern id is passed for
        // both remaining slots.
        LockScreenAds.setNativeIds(
                getResources().getString(R.string.admob_native_ads_id_language),
                getResources().getString(R.string.admob_native_ads_id_password_pin_pattern),
                getResources().getString(R.string.admob_native_ads_id_password_pin_pattern)
        );

        // Ads are enabled only when consent allows requesting them. An interstitial is preloaded
        // only while lock setup is unfinished. decideNextScreen reads hasPreloadedAd one second
        // later, and if no ad is ready by then, the language screen is skipped.
        if (ConsentManager.getInstance(getApplicationContext()).canRequestAds()) {
            AppUtils.enableAds();
            if (!LockManager.getInstance(this).isSetupDone()) {
                LockScreenAds.preloadInterstitial(this);
            }
        }

        try {
            int mode = LockManager
                    .getInstance(this)
                    .getLockMode();
            boolean autoLock = LockManager
                    .getInstance(this)
                    .isAutoLockEnabled();

            // When the stored lock mode is 2 and auto-lock is on, auto-lock is switched off; any
            // other mode keeps its auto-lock setting.
            if (mode == 2 && autoLock) {
                LockManager
                        .getInstance(this)
                        .setAutoLockEnabled(false);
            }

            AppUtils.setCurrentPage(this, AppConstants.SPLASH_SCREEN);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The holder is given a new empty list here; LoadInstalledAppsTask later replaces it
            // with the scan result in onPostExecute.
            AppUtils.startCount = 0;
            appRepository = AppDataHolder.getInstance();
            ArrayList<AppInfo> appInfoArrayList = new ArrayList<>();
            appInfoArrayList.clear();
            appRepository.setApps(appInfoArrayList);


            // The preference stores a drawable resource id, and applock_0 is used when no theme
            // was ever saved.
            int resId = prefs.getInt("selected_theme", R.drawable.applock_0);
            // Apply background
            binding.rootLayout.setBackgroundResource(resId);



        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The preference holds a colour resource id rather than a colour value, so it is
            // resolved through ContextCompat.getColor for both bars.
            int color = prefs.getInt("selected_status_color", R.color.default_bgcolor);
            window.setStatusBarColor(ContextCompat.getColor(this, color));

            // Set navigation bar color based on status bar color
            int navColor;
            // Status colours status2 to status5 map to their statusb counterparts for the
            // navigation bar; for example, status3 gives statusb3. Any other id, including
            // default_bgcolor, puts the same colour on both bars.
            if (color == R.color.status2) {
                navColor = ContextCompat.getColor(this, R.color.statusb2);
            } else if (color == R.color.status3) {
                navColor = ContextCompat.getColor(this, R.color.statusb3);
            } else if (color == R.color.status4) {
                navColor = ContextCompat.getColor(this, R.color.statusb4);
            } else if (color == R.color.status5) {
                navColor = ContextCompat.getColor(this, R.color.statusb5);
            } else {
                navColor = ContextCompat.getColor(this, color); // fallback
            }

            window.setNavigationBarColor(navColor);


        } catch (Exception e) {
            e.printStackTrace();
        }





        try {



            // The scan is skipped only when the holder already has a non-empty list; the first
            // branch has no body.
            if (appRepository != null && appRepository.getAppList() != null && appRepository.getAppList().size() > 0) {

            } else {
                // The scan runs off the main thread, and navigateNext below is called without
                // waiting for it to finish.
                new LoadInstalledAppsTask().execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        navigateNext();

    }

    private void navigateNext() {
        // Preference key for the privacy-policy flag: the default 0 means it has not been set, so
        // the policy screen comes first; any other value goes through decideNextScreen.
        String policy = "policyo";
        try {
            if (prefs.getInt(policy, 0) == 0) {
                goToPrivacyPolicyDelayed();
            } else {
                decideNextScreen();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goToLanguageSelect() {
        // Each goTo method finishes the splash screen after starting the next one, so Back does
        // not return here.
        Intent intent = new Intent(this, LanguageSelectActivity.class);
        startActivity(intent);
        finish();
    }

    private void goToFirstActivity() {

        try {
            Intent intent = new Intent(this, com.welsatra.secreateapplock.FirstActivity.class);
            startActivity(intent);
            // Removes the transition animation. If the start fails, the error is only logged and
            // the splash screen stays open.
            overridePendingTransition(0, 0);
            finish();
        } catch (ActivityNotFoundException e) {
            Log.d("Ery", "navigateToMainScreen: " + e.getMessage());

        } catch (Exception e) {
            Log.d("Ery", "navigateToMainScreen: " + e.getMessage());

        }
    }

    private void goToPrivacyPolicy() {
        Intent intent = new Intent(this, GetPrivacyPolicyActivity.class);
        startActivity(intent);
        finish();
    }

    private void decideNextScreen() {
        // Language selection opens only during first-time setup and only when an interstitial is
        // already preloaded; in every other case FirstActivity opens.
        if (!LockManager.getInstance(this).isSetupDone() && LockScreenAds.hasPreloadedAd()) {
            goToLanguageSelectDelayed();
        } else {
            goToFirstActivityDelayed();
        }
    }

    private void goToLanguageSelectDelayed() {
        // The no-argument Handler posts to the main looper, which gives each route the same
        // one-second splash delay.
        new android.os.Handler().postDelayed(this::goToLanguageSelect, 1000);
    }

    private void goToFirstActivityDelayed() {
        new android.os.Handler().postDelayed(this::goToFirstActivity, 1000);
    }

    private void goToPrivacyPolicyDelayed() {
        new android.os.Handler().postDelayed(this::goToPrivacyPolicy, 1000);
    }

    /**
     * Lists launchable apps in doInBackground and syncs each new package with the lock database,
     * then hands the list to AppDataHolder on the main thread in onPostExecute. Its generic types
     * are not used, and the result is always null.
     */
    public class LoadInstalledAppsTask extends AsyncTask<String, String, String> {

        /**
         * Filled only on the background thread and read in onPostExecute after doInBackground has
         * returned.
         */
        ArrayList<AppInfo> apps = new ArrayList<>();

        AppLockDao dbHelper;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // Matches every activity shown in the launcher (MAIN plus LAUNCHER).
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> list;
            try {
                list = getPackageManager().queryIntentActivities(intent, 0);
                if (list != null) {
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {

                            String appname = list.get(i).activityInfo.applicationInfo.loadLabel(getPackageManager()).toString();
                            String packagename = list.get(i).activityInfo.packageName;

                            // A package with several launcher activities is handled once: a
                            // package already in apps, compared case-insensitively, fails the add
                            // check.
                            boolean add = true;
                            for (int j = 0; j < apps.size(); j++) {
                                if (apps.get(j).getPackageName().equalsIgnoreCase(packagename)) {
                                    add = false;
                                    break;
                                }
                            }

                            // The current home app is resolved on every iteration. It is excluded
                            // along with a fixed launcher package and the value stored under the
                            // app_name preference.
                            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                            homeIntent.addCategory(Intent.CATEGORY_HOME);
                            ResolveInfo defaultLauncher = getPackageManager().resolveActivity(homeIntent, 0);
                            String currentHomePackage = defaultLauncher.activityInfo.packageName;


                            if (!packagename.equals(currentHomePackage) &&
                                    !packagename.equals("com.google.android.launcher") &&
                                    !packagename.equalsIgnoreCase(AppUtils.getPrefString(SplashScreenActivity.this, "app_name")) &&
                                    add) {
                                // A fresh DAO is created, opened and closed within each accepted
                                // package's iteration.
                                dbHelper = new AppLockDao(SplashScreenActivity.this);

                                AppInfo appInfo = new AppInfo();

                                appInfo.setLabel(appname);
                                appInfo.setPackageName(packagename);
                                appInfo.setIconPackage(packagename);


                                // Apps whose label contains this text are left out of the list but
                                // still go through the database steps below.
                                if (!appname.contains("Secret Applock")) {
                                    apps.add(appInfo);
                                }

                                dbHelper.open();

                                Cursor c = dbHelper.getApp(packagename);


                                if (c != null) {
                                    // A row is inserted only when none exists for the package, so
                                    // lock status saved earlier is kept. Apostrophes in the label
                                    // are stored as ^.
                                    if (c.getCount() <= 0) {

                                        dbHelper.insert(packagename, "0", appname.replace("'", "^"), "1");

                                        // Only packages inserted for the first time whose name
                                        // contains the theme_packagename string are passed to
                                        // addBannerEntry.
                                        if (SplashScreenActivity.this != null && packagename.contains(SplashScreenActivity.this.getResources().getString(R.string.theme_packagename))) {

                                            addBannerEntry(packagename, appname);

                                        }

                                    }

                                }

                                c.close();

                                if (dbHelper != null) {
                                    // Reopens the DAO if an earlier step closed it before the
                                    // lock-status query.
                                    if (!dbHelper.isOpen()) {
                                        dbHelper.open();
                                    }
                                }

                                // A row with status "1" marks the app as locked; an empty result
                                // marks it unlocked.
                                Cursor lockedCursor = dbHelper.getAppWithStatus(packagename, "1");
                                if (lockedCursor != null && lockedCursor.getCount() > 0) {

                                    appInfo.isLocked = true;


                                } else {

                                    appInfo.isLocked = false;


                                }
                                lockedCursor.close();

                                dbHelper.close();

                            }

                        }
                    }
                }

            } catch (Exception e) {

            }


            // Returns null in every case. Any exception above ends the loop silently, and the apps
            // collected up to that point are still published.
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Clears the shared loading flag and replaces the holder's list with the scan result
            // on the main thread.
            LockState.loading = false;
            Log.d("SWAINFO", "app list success: " + apps.size());
            AppDataHolder.getInstance().setApps(apps);


        }
    }

    /**
     * Marks or adds one theme package in the stored JSON list and saves the whole list back. A
     * matching entry is rewritten with installed set to true. A new entry is added only when the
     * package has a bitmap drawable named banner. When the store is empty, a new list starts with
     * a default entry for this app.
     */
    public void addBannerEntry(String packagename, String title) {

        ThemeItem addItem = new ThemeItem();
        // The anonymous TypeToken subclass captures List<ThemeItem> so Gson deserializes into
        // ThemeItem elements instead of maps.
        Type type = new TypeToken<List<ThemeItem>>() {
        }.getType();

        if (!ThemeStore.load(this).equals("")) {

            bannerItems = gson.fromJson(ThemeStore.load(this), type);
            addItem.setPackageName(packagename);
            // indexOf compares through ThemeItem.equals against a probe that holds only the
            // package name, so whether an entry matches depends on how equals compares.
            if (bannerItems.indexOf(addItem) != -1) {
                int pos = bannerItems.indexOf(addItem);
                // The entry is replaced at the same position by a copy with installed set. Only
                // image name, name, package name and type are copied; any other field takes its
                // ThemeItem default.
                ThemeItem item = new ThemeItem();
                item.setInstalled(true);
                item.setImageName(bannerItems.get(pos).getImageName());
                item.setName(bannerItems.get(pos).getName());
                item.setPackageName(bannerItems.get(pos).getPackageName());
                item.setType(bannerItems.get(pos).getType());
                bannerItems.remove(pos);
                bannerItems.add(pos, item);

            } else {

                ThemeItem theme_1 = new ThemeItem();
                theme_1.setInstalled(true);
                theme_1.setImageName("banner");
                theme_1.setName(title);
                theme_1.setType("1");
                theme_1.setPackageName(packagename);
                // The bitmap is only a presence check: it is not kept, and without a banner
                // drawable no entry is added.
                Bitmap bannerBitmap = loadBannerBitmap(packagename, "banner");
                if (bannerBitmap != null) {

                    bannerItems.add(theme_1);
                }
            }

        } else {
            bannerItems = new ArrayList<>();
            // In a fresh list, the default entry for this app's own package sits first with type
            // "0", ahead of the new theme with type "1".
            ThemeItem default_1 = new ThemeItem();
            default_1.setPackageName(getPackageName());
            default_1.setType("0");
            default_1.setName("default");
            default_1.setImageName(getString(android.R.string.cancel));
            default_1.setInstalled(true);
            bannerItems.add(default_1);

            ThemeItem theme_1 = new ThemeItem();
            theme_1.setInstalled(true);
            theme_1.setImageName("banner");
            theme_1.setName(title);
            theme_1.setType("1");
            theme_1.setPackageName(packagename);
            Bitmap bannerBitmap = loadBannerBitmap(packagename, "banner");
            if (bannerBitmap != null) {

                bannerItems.add(theme_1);
            }

        }
        // Saves even when nothing was added, for example when no banner bitmap was found.
        ThemeStore.save(this, gson.toJson(bannerItems));
    }

    /**
     * Looks up a drawable by name in another installed package's resources and returns null when
     * that package is not installed or has no such drawable. Only NameNotFoundException is caught;
     * the cast expects a BitmapDrawable.
     */
    public Bitmap loadBannerBitmap(String packageName, String resourceName) {
        Bitmap bitmap = null;
        try {
            Resources themeRes = getPackageManager().getResourcesForApplication(packageName);
            // getIdentifier returns 0 when no drawable with that name exists, which leaves bitmap
            // null.
            int resId = themeRes.getIdentifier(resourceName, "drawable", packageName);
            if (resId != 0) {
                Log.d("tag", "resID = " + resId);
                bitmap = ((BitmapDrawable) themeRes.getDrawable(resId)).getBitmap();
                Log.d("tag", "resID = " + resId);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppUtils.release();
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        // Focus loss returns without calling super; only focus gain reaches the base class.
        if (!focused) {
            return;
        }
        super.onWindowFocusChanged(focused);
    }

}
