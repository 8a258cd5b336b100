/*
 * Shows the installed apps as a one-column list and lets the user lock or unlock each one, storing
 * every change both as a row in the "getapppackage" table through DatabaseManager and as a flag
 * through AppLockDao. Each onResume starts a LoadAppsTask, which takes the cached list from
 * AppDataHolder and puts locked apps first. On the very first run it instead preselects a set of
 * apps by name and asks the user to confirm them. Tapping a row stores the position in
 * pendingPosition and toggles it once overlay permission exists. A permission flow sends the user
 * to the PermissionHelper sheet and then to system settings, where AppOps watchers relaunch this
 * activity with extras, and then on to the notification, battery-optimization and all-set dialogs
 * before MainActivity opens.
 */
package com.welsatra.secreateapplock;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.secreateapplock.homeclick.HomeWatcher;

import com.welsatra.secreateapplock.utils.AppConstants;
import g3.AppDataHolder;
import com.welsatra.secreateapplock.utils.AppUtils;
import com.welsatra.secreateapplock.utils.LockManager;
import com.welsatra.secreateapplock.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;

import m3.AppInfo;

import database.AppLockDao;
import n3.DatabaseManager;
import n3.LockState;

import org.json.JSONObject;

import w2.AppListAdapter;

import z2.AllSetDialog;
import z2.BatteryOptimizationDialog;
import z2.PermissionHelper;

import listeners.HomePressListener;
import d3.PermissionCallback;
import lockscreen.ads.AdConfig;

public class ListAppActivity extends BaseActivity {
    private static final String LOG_TAG = "ListAppActivity";

    LinearLayout disableLayout;
    LinearLayout searchBarLayout;
    RecyclerView appRecyclerView;
    ArrayList<AppInfo> appList;
    EditText searchEditText;
    ImageView clearSearchButton;
    ProgressBar progressBar;
    AppListAdapter appAdapter;
    /**
     * Matched exactly against each app's lower-cased label, so "WhatsApp Business" matches, while
     * a label such as "Facebook Lite" does not.
     */
    String[] defaultLockApps = {"facebook", "whatsapp", "whatsapp business", "instagram", "youtube", "snapchat", "telegram", "gallery", "contacts"};
    /**
     * Filled from the adapter label in onAppSelected and used only to build the lock and unlock
     * toast text in toggleAppLock.
     */
    String selectedAppName = "";
    AppLockDao lockDao;
    /**
     * -1 means no row is waiting, and applyPendingToggle does nothing in that case; the value is
     * set only in onAppSelected, so it keeps the last tapped position after the toggle.
     */
    int pendingPosition = -1;
    private AllSetDialog allSetDialog;
    private BatteryOptimizationDialog batteryDialog;
    /**
     * Set to 1 by the first-run branch, by applyDefaultLocks and by onBackPressed; in this class
     * it is read only by the log lines in onPause.
     */
    private int loadState=0;
    /**
     * These three flags default to false and are overwritten in onCreate only when the launching
     * intent carries the matching extra; the AppOps watchers put the last two extras back when
     * they relaunch this activity.
     */
    boolean fromLauncher = false;
    boolean fromOverlayReturn = false;
    boolean lockAllMode = false;
    PermissionHelper permissionHelper;
    AlertDialog permissionDialog;
    /**
     * Makes sure the all-set analytics event is logged only once per activity instance; the dialog
     * itself can still be shown again.
     */
    boolean allSetShown=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.welsatra.secreateapplock.R.layout.activity_list_app);
        // Extras are read only when both the intent and its bundle exist; any key that is missing
        // leaves its flag at false.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(AppConstants.EXTRA_LIST_MODE)) {
                fromLauncher = getIntent().getExtras().getBoolean(AppConstants.EXTRA_LIST_MODE);
            }
            if (getIntent().getExtras().containsKey(AppConstants.EXTRA_FROM_OVERLAY_RETURN)) {
                fromOverlayReturn = getIntent().getExtras().getBoolean(AppConstants.EXTRA_FROM_OVERLAY_RETURN);
            }
            if (getIntent().getExtras().containsKey(AppConstants.EXTRA_LOCK_ALL_MODE)) {
                lockAllMode = getIntent().getExtras().getBoolean(AppConstants.EXTRA_LOCK_ALL_MODE);
            }
        }

        // App-open ads are turned on only for a normal opening (not from the launcher and not an
        // overlay return) in which both usage access and overlay permission are already granted.
        // For example, fromLauncher=false, both granted and fromOverlayReturn=false gives true,
        // and any other mix gives false.
        boolean permissionGranted = !fromLauncher && AppUtils.hasUsageAccessPermission(this) && AppUtils.hasOverlayPermission(ListAppActivity.this) && !fromOverlayReturn;
        AdConfig.setAppOpenEnabled(permissionGranted);
        // && binds tighter than ||, so this reads !fromLauncher || (!lockAllMode &&
        // !fromOverlayReturn): every non-launcher opening logs the event, and a launcher opening
        // logs it only when neither lock-all mode nor an overlay return is set.
        if (!fromLauncher || !lockAllMode && !fromOverlayReturn) {
            AppUtils.logEvent(ListAppActivity.this, AppConstants.EVENT_APP_LIST_OPENED);
        }

        // Must run before onResume starts LoadAppsTask, because that task uses progressBar,
        // appRecyclerView and appAdapter; Android always calls onCreate before onResume.
        initViews();
        AppUtils.sessionFlag = 0;
        HomeWatcher homeWatcher = new HomeWatcher(ListAppActivity.this, ListAppActivity.this);
        homeWatcher.setOnHomePressedListener(new HomePressListener() {
            @Override
            public void onHomePressed() {

                // The flag is cleared before the lock screen is relaunched for
                // AppUtils.lockedPackage, so a second press does not relaunch it again.
                if (AppUtils.pendingAction == 1) {
                    AppUtils.pendingAction = 0;
                    AppUtils.relaunchLockScreen(ListAppActivity.this, AppUtils.lockedPackage);
                }
                Log.e("TAG", "longonHomePressed: " + "success");
                Log.e("TAG", "onHomePressed: " + "success");

                // Stores this class's canonical name under "activityname" before the whole task is
                // finished, so other code reading that preference can tell which screen was left.
                AppUtils.putString(ListAppActivity.this, "activityname", ListAppActivity.class.getCanonicalName());

                setResult(RESULT_CANCELED);
                // finishAffinity finishes this activity and every activity below it in the task
                // with the same affinity, so pressing Home leaves nothing of the app's stack
                // behind.
                finishAffinity();

            }

            @Override
            public void onRecentAppsPressed() {
                // Recents is handled exactly like Home: any pending lock-screen relaunch is done,
                // the screen name is stored, and the task is finished.
                if (AppUtils.pendingAction == 1) {
                    AppUtils.pendingAction = 0;
                    AppUtils.relaunchLockScreen(ListAppActivity.this, AppUtils.lockedPackage);
                }
                AppUtils.putString(ListAppActivity.this, "activityname", ListAppActivity.class.getCanonicalName());
                Log.e("TAG", "onHomePressed: " + "success" + "  " + ListAppActivity.class.getCanonicalName());

                setResult(RESULT_CANCELED);
                finishAffinity();

            }
        });
        homeWatcher.startWatch();

        // Registered in onCreate because the AndroidX result API only allows registration before
        // the activity reaches STARTED. The callback ignores the result code and checks the
        // permission again, since the settings screen reports no useful result.
        overlayPermissionLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                    if (AppUtils.hasOverlayPermission(this)) {
                        applyPendingToggle();
                    } else {
                        Toast.makeText(this, getString(com.welsatra.secreateapplock.R.string.overlay_required), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    ActivityResultLauncher<Intent> overlayPermissionLauncher;

    /**
     * The row is remembered first so that the toggle can run later, from the overlay launcher
     * callback, once the user comes back from settings with the permission granted.
     */
    private void onAppSelected(int position, String appName) {
        try {
            pendingPosition = position;
            selectedAppName = appName;

            boolean hasOverlay = AppUtils.hasOverlayPermission(this);
            if (!hasOverlay) {
                try {
                    Intent intent =
                            new Intent(
                                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getPackageName())
                            );
                    // Nothing is toggled here; if the user grants the permission, the registered
                    // callback calls applyPendingToggle with the stored position.
                    overlayPermissionLauncher.launch(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                applyPendingToggle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * doInBackground only swaps the list reference, while all sorting, database cleanup and dialog
     * choices happen in onPostExecute on the UI thread, because they touch views and the adapter.
     */
    public class LoadAppsTask extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            // Show loader here
            progressBar.setVisibility(View.VISIBLE);
            // The list stays hidden until onPostExecute has reordered the data, so the user never
            // sees the unsorted order.
            appRecyclerView.setVisibility(View.GONE);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            LockState.loading = false;
            PrefsHelper pref = new PrefsHelper(ListAppActivity.this);  // Initialize pref here
            try {
                // A stored "firstTime" of 0 means the default-lock choice has never been offered.
                // The branch sets it to 1 at its end, so the dialog appears once per stored
                // preferences even though the task runs on every resume.
                if (pref.getInt("firstTime", 0) == 0) {
                    loadState = 1;
                    disableLayout.setVisibility(View.VISIBLE);
                    ArrayList<Integer> positionList = new ArrayList<>();
                    DatabaseManager dbManager = DatabaseManager.getInstance().init(ListAppActivity.this);
                    lockDao = new AppLockDao(ListAppActivity.this);
                    dbManager.open();
                    int position = 0;
                    // Collects the indexes of apps whose lower-cased label is in defaultLockApps.
                    // For example, [Camera, YouTube, Notes] gives positionList [1].
                    for (Iterator<AppInfo> it = appList.iterator(); it.hasNext(); ) {
                        AppInfo appInfo = it.next();
                        if (Arrays.asList(defaultLockApps).contains(appInfo.getAppName().toLowerCase())) {
                            positionList.add(position);
                        }
                        position++;
                    }
                    progressBar.setVisibility(View.GONE);
                    appRecyclerView.setVisibility(View.VISIBLE);
                    ArrayList<AppInfo> firstList = new ArrayList<>();
                    ArrayList<AppInfo> secondList = new ArrayList<>();
                    // Default apps go to firstList in their original order and every other app
                    // goes to secondList, which is sorted by label with String.compareTo. That
                    // comparison is case-sensitive, so "Zoom" sorts before "app".
                    for (int j = 0; j < appList.size(); j++) {
                        if (positionList.contains(Integer.valueOf(j))) {
                            firstList.add(appList.get(j));
                        } else {
                            secondList.add(appList.get(j));
                            Collections.sort(secondList, (lhs, rhs) -> lhs.getAppName().compareTo(rhs.getAppName()));
                        }
                    }
                    // The list is refilled in place instead of being replaced, so the adapter
                    // receives the same object with the new order: defaults first, then the rest.
                    appList.clear();
                    appList.addAll(firstList);
                    appList.addAll(secondList);
                    appAdapter.setData(appList);
                    // After the reorder the k default apps sit at indexes 0..k-1, so marking the
                    // first positionList.size() rows as locked checks exactly those apps; for
                    // example, 3 matches check rows 0, 1 and 2.
                    for (int i = 0; i < positionList.size(); i++) {
                        appAdapter.setLocked(i, true);
                    }

                    // The Handler is built on the UI thread, so the dialog opens there 1300 ms
                    // later; until then disableLayout, made visible above, absorbs touches on the
                    // list.
                    new Handler().postDelayed(() -> showSelectDefaultDialog(firstList), 1300);

                    pref.putInt("firstTime", 1);
                } else {
                    progressBar.setVisibility(View.GONE);
                    appRecyclerView.setVisibility(View.VISIBLE);
                    ArrayList<AppInfo> firstList = new ArrayList<>();
                    ArrayList<AppInfo> secondList = new ArrayList<>();
                    for (int j = 0; j < appList.size(); j++) {
                        // For later runs, locked apps that are still installed go first in their
                        // existing order. Locked apps that are no longer installed are left out of
                        // the list and their stored lock is removed from both stores.
                        if (appList.get(j).isLocked) {
                            if (isPackageInstalled(appList.get(j).getPackageName())) {
                                firstList.add(appList.get(j));
                            } else {
                                // Matches only rows for this package that are stored with flag=1,
                                // so the delete removes the lock entry and nothing else for that
                                // package.
                                String strquery = "packagename='" + appList.get(j).getPackageName() + "' and flag=1";
                                DatabaseManager dbManager = DatabaseManager.getInstance().init(ListAppActivity.this);

                                lockDao = new AppLockDao(ListAppActivity.this);
                                dbManager.open();
                                // The table row and the AppLockDao flag are changed together, so
                                // that both stores agree that the missing package is unlocked.
                                dbManager.delete("getapppackage", strquery);

                                dbManager.close();

                                lockDao.open();
                                lockDao.setLockFlag(appList.get(j).getPackageName(), "0");
                                lockDao.close();

                            }
                        } else {
                            secondList.add(appList.get(j));
                            Collections.sort(secondList, new Comparator<AppInfo>() {
                                @Override
                                public int compare(AppInfo lhs, AppInfo rhs) {
                                    return lhs.getAppName().compareTo(rhs.getAppName());
                                }
                            });
                        }
                    }
                    appList.clear();
                    appList.addAll(firstList);
                    appList.addAll(secondList);
                    appAdapter.setData(appList);
                    // Only an overlay-return launch goes on to the follow-up dialogs. If both
                    // permissions are still missing after the return, the permission sheet is
                    // shown again.
                    if (fromOverlayReturn) {
                        if (AppUtils.hasUsageAccessPermission(ListAppActivity.this) && AppUtils.hasOverlayPermission(ListAppActivity.this)) {
                            AdConfig.setAppOpenEnabled(false);
                            // On API 33 and above, notification permission is checked first.
                            // Denied with rationale shows the permission dialog; granted with
                            // battery optimization ignored shows the all-set dialog; every other
                            // case shows the battery dialog. Below API 33 only the battery check
                            // decides.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                // shouldShowRequestPermissionRationale returns true only after the
                                // user has already refused once without choosing never to be asked
                                // again, so a first-time refusal falls through to the battery
                                // dialog.
                                if (ContextCompat.checkSelfPermission(ListAppActivity.this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                                    Log.e(LOG_TAG, "FROM_PERMISSION_DIALOG 1 >>> PERMISSION_GRANTED >>> SHOULD_SHOW_RATIONAL");
                                    showPermissionDialog();
                                } else if (ContextCompat.checkSelfPermission(ListAppActivity.this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED && AppUtils.isBatteryOptimizationIgnored(ListAppActivity.this)) {
                                    Log.e(LOG_TAG, "FROM_PERMISSION_DIALOG 3 >>> PERMISSION_GRANTED >>> ELSE");
                                    showAllSetDialog();
                                } else {
                                    Log.e(LOG_TAG, "FROM_PERMISSION_DIALOG 2 >>> PERMISSION_GRANTED >>> SHOULD_SHOW_RATIONAL");
                                    showBatteryOptimizationDialog();
                                }
                            } else {
                                if (AppUtils.isBatteryOptimizationIgnored(ListAppActivity.this)) {
                                    showAllSetDialog();
                                } else {
                                    showBatteryOptimizationDialog();
                                }
                            }

                        } else {
                            // -1 tells startPermissionFlow to leave the stored default locks as
                            // they are and only show the sheet.
                            startPermissionFlow(-1);
                        }
                    } else {
                        // On a normal opening the sheet appears only when at least one of the two
                        // permissions is missing; otherwise the list simply stays on screen.
                        if (!(AppUtils.hasUsageAccessPermission(ListAppActivity.this) && AppUtils.hasOverlayPermission(ListAppActivity.this))) {
                            startPermissionFlow(-1);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {

            // When the holder has no list, appList stays the empty list made in initViews, and
            // onPostExecute then shows an empty screen instead of failing.
            if (AppDataHolder.getInstance().getAppList() != null) {
                appList = AppDataHolder.getInstance().getAppList();
            }
            return null;
        }

        /**
         * The dialog is bottom-aligned and not cancelable, so the user has to choose. Its button
         * shows how many apps were preselected; for example, 3 matches give the label with " (3)"
         * after it.
         */
        private void showSelectDefaultDialog(ArrayList firstList) {
            try {
                // The 1300 ms delay means the activity may already be destroyed, and showing a
                // dialog then would throw, so the check comes first.
                if (!ListAppActivity.this.isDestroyed()) {
                    Dialog dialog = new Dialog(ListAppActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(com.welsatra.secreateapplock.R.layout.dialog_select_default_app);

                    dialog.getWindow().setLayout(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT
                    );

                    dialog.getWindow().setGravity(Gravity.BOTTOM);

                    // The touch-blocking overlay is removed once the choice dialog replaces it as
                    // the thing blocking input.
                    disableLayout.setVisibility(View.GONE);

                    LinearLayout yesBtn = dialog.findViewById(com.welsatra.secreateapplock.R.id.btn_yes);
                    TextView tvBtnName = dialog.findViewById(com.welsatra.secreateapplock.R.id.tv_btnname);
                    LinearLayout cancelBtn = dialog.findViewById(com.welsatra.secreateapplock.R.id.btn_cancel);

                    tvBtnName.setText(getString(com.welsatra.secreateapplock.R.string.locked) + " (" + firstList.size() + ")");

                    // Yes stores the default locks at once when both permissions are present.
                    // Otherwise startPermissionFlow(1) stores them first and then opens the
                    // permission sheet. lockAllMode is recorded for the later relaunch extras and
                    // events in either case.
                    yesBtn.setOnClickListener(v -> {
                        dialog.dismiss();
                        if (AppUtils.hasUsageAccessPermission(ListAppActivity.this) && AppUtils.hasOverlayPermission(ListAppActivity.this)) {
                            lockAllMode = true;
                            applyDefaultLocks(1);
                        } else {
                            lockAllMode = true;
                            startPermissionFlow(1);
                        }
                    });

                    // Cancel clears every checkmark in the adapter before removing the stored
                    // default locks, so the screen matches the database whichever path runs next.
                    cancelBtn.setOnClickListener(v -> {
                        for (int i = 0; i < appList.size(); i++) {
                            appAdapter.setLocked(i, false);
                        }
                        dialog.dismiss();
                        if (AppUtils.hasUsageAccessPermission(ListAppActivity.this) && AppUtils.hasOverlayPermission(ListAppActivity.this)) {
                            lockAllMode = false;
                            applyDefaultLocks(0);
                        } else {
                            lockAllMode = false;
                            startPermissionFlow(0);
                        }
                    });

                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Any battery or earlier all-set dialog is closed first, so only one of them is on screen.
     * Closing the all-set dialog leads to onAllSetDismissed and then MainActivity.
     */
    private void showAllSetDialog() {
        try {
            if (!allSetShown) {
                allSetShown = true;
                AppUtils.logEvent(ListAppActivity.this, AppConstants.EVENT_ALL_SET_SHOWN);
            }
            Log.e(LOG_TAG, "SHOW_ALL_SET_DIALOG" + " >>> " + "MOVE_TO_MAIN");
            dismissBatteryDialog();
            dismissAllSetDialog();
            allSetDialog = new AllSetDialog(this);
            allSetDialog.show(this::onAllSetDismissed);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Whatever happens inside the battery dialog, its dismissal callback goes on to the all-set
     * dialog, so the flow always ends at MainActivity.
     */
    private void showBatteryOptimizationDialog() {
        try {
            dismissBatteryDialog();
            Log.e(LOG_TAG, "SHOW_BATTERY_OPTIMIZATION_DIALOG" + " >>> " + "MOVE_TO_MAIN");
            batteryDialog = new BatteryOptimizationDialog(this);
            batteryDialog.show(this::onBatteryDialogDismissed);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showPermissionDialog() {
        try {
        // Repeated calls while the dialog is open return early, so requestNotificationPermission
        // and the load task cannot stack copies of it.
        if (permissionDialog != null && permissionDialog.isShowing()) return;
                
        Log.e(LOG_TAG, "SHOW_PERMISSION_DIALOG" + "_OK");
        
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setTitle(getResources().getString(com.welsatra.secreateapplock.R.string.title_need_permission))
                .setMessage(getResources().getString(com.welsatra.secreateapplock.R.string.msg_necessary_permission_required))
                .setPositiveButton(getResources().getString(com.welsatra.secreateapplock.R.string.dialog_ok), (d, w) -> onPermissionDialogOk(d, w))
                .setNegativeButton(getResources().getString(com.welsatra.secreateapplock.R.string.dialog_cancel), (d, w) -> onPermissionDialogCancel(d, w));
        permissionDialog = builder.create();
        permissionDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The dialogs are dismissed before finish so that no dialog window is still attached when the
     * activity is destroyed; overridePendingTransition(0, 0) after finish turns off the closing
     * animation.
     */
    private void moveToMain() {
        try {
            dismissBatteryDialog();
            dismissAllSetDialog();
            startActivity(new Intent(ListAppActivity.this, MainActivity.class));
            finish();
            overridePendingTransition(0, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void dismissAllSetDialog() {
        try {
            if (allSetDialog != null && allSetDialog.isShowing()) {
                allSetDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void dismissBatteryDialog() {
        try {
            if (batteryDialog != null && batteryDialog.isShowing()) {
                batteryDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Last step of the chain battery dialog → all-set dialog → MainActivity.
     */
    private void onAllSetDismissed() {
        moveToMain();

    }

    private void onBatteryDialogDismissed() {
        showAllSetDialog();

    }

    /**
     * Clearing the field lets showPermissionDialog build a fresh dialog next time, instead of
     * relying on isShowing of one already dismissed.
     */
    private void onPermissionDialogOk(DialogInterface dialog, int which) {
        dialog.dismiss();
        permissionDialog = null;
        openAppSettings();
    }

    /**
     * Cancel only explains that the permission is needed; the flow stops here until something
     * calls showPermissionDialog again.
     */
    private void onPermissionDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        permissionDialog = null;
        Toast.makeText(ListAppActivity.this, getResources().getString(com.welsatra.secreateapplock.R.string.msg_necessary_permission_required), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Only the battery-optimization request is handled. When the user comes back without
            // exempting the app, no dialog is opened from here.
            if (requestCode == AppUtils.batteryOptimizationRequestCode) {

                if (AppUtils.isBatteryOptimizationIgnored(ListAppActivity.this)) {
                    AppUtils.logEvent(ListAppActivity.this, AppConstants.EVENT_BATTERY_OPTIMIZATION_GRANTED);
                    Log.e(LOG_TAG, "ON_ACTIVITY_RESULT" + " >>> " + "SHOW_ALL_SET_DIALOG");
                    showAllSetDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens this app's system details page, where the notification permission can be turned on; on
     * return, onResume reloads the list again.
     */
    private void openAppSettings() {
        try {
            Toast.makeText(ListAppActivity.this, getResources().getString(com.welsatra.secreateapplock.R.string.msg_enable_all_permissions), Toast.LENGTH_LONG).show();

            Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri localUri = Uri.fromParts("package", getPackageName(), null);
            settingsIntent.setData(localUri);
            startActivityForResult(settingsIntent, AppUtils.appSettingsRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1 stores a lock for every app whose label is in defaultLockApps; any other value removes
     * those locks and clears every adapter checkmark. The analytics events fire only for a
     * launcher opening that returned from a permission screen, with lockAllMode matching the
     * branch taken.
     */
    private void applyDefaultLocks(int fromPermissionDialog) {

        try {

            loadState = 1;
            DatabaseManager dbManager = DatabaseManager.getInstance().init(ListAppActivity.this);
            lockDao = new AppLockDao(ListAppActivity.this);
            dbManager.open();

            if (fromPermissionDialog == 1) {
                ArrayList<String> lockedAppNames = new ArrayList<>();
                for (AppInfo appInfo : appList) {
                    if (Arrays.asList(defaultLockApps).contains(appInfo.getAppName().toLowerCase())) {
                        ContentValues cv = new ContentValues();
                        cv.put("packagename", appInfo.getPackageName());
                        cv.put("flag", "1");

                        // The table insert comes before the flag update. A failure in AppLockDao
                        // for one app is caught inside the loop, so the remaining apps are still
                        // locked, and only apps whose flag update succeeded are counted in
                        // lockedAppNames.
                        dbManager.insert("getapppackage", cv);

                        try {
                            lockDao.open();
                            lockDao.setLockFlag(appInfo.getPackageName(), "1");
                            lockDao.close();
                            lockedAppNames.add(appInfo.getAppName());
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    }
                }
                // For example, two matching apps give one event with " SIZE : 2" and one that
                // lists both labels.
                if (fromLauncher && fromOverlayReturn && lockAllMode) {
                    try {
                        AppUtils.logEvent(ListAppActivity.this, AppConstants.EVENT_DEFAULT_LOCK_SIZE + " SIZE : " + lockedAppNames.size());
                        AppUtils.logEvent(ListAppActivity.this, AppConstants.EVENT_DEFAULT_LOCK_APPS + " : " + lockedAppNames);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    if (fromLauncher && fromOverlayReturn && !lockAllMode) {
                        AppUtils.logEvent(ListAppActivity.this, AppConstants.EVENT_DEFAULT_LOCK_SKIPPED);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // For each default-named app, its table row with flag=1 is deleted and its
                // AppLockDao flag is set to "0", opening and closing each store around that app.
                for (AppInfo appInfo : appList) {
                    if (Arrays.asList(defaultLockApps).contains(appInfo.getAppName().toLowerCase())) {
                        String strquery = "packagename='" + appInfo.getPackageName() + "' and flag=1";
                        dbManager.open();
                        dbManager.delete("getapppackage", strquery);
                        dbManager.close();

                        lockDao.open();
                        lockDao.setLockFlag(appInfo.getPackageName(), "0");
                        lockDao.close();

                    }
                }
                // Clears every row and not only the default ones, so any checkmark set earlier on
                // the screen is removed as well.
                for (int i = 0; i < appList.size(); i++) {
                    appAdapter.setLocked(i, false);
                }

            }

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which gives
     * false. Any other exception is logged and also leaves found as false.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = null;
        boolean found = false;
        try {
            packageManager = getPackageManager();
            try {
                packageManager.getPackageInfo(packageName,
                        PackageManager.GET_ACTIVITIES);
                found = true;
            } catch (PackageManager.NameNotFoundException e) {
                found = false;
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return found;

    }

    public void initViews() {
        try {
            if (getSupportActionBar() != null) getSupportActionBar().setTitle(getResources().getString(com.welsatra.secreateapplock.R.string.nav_app_lock));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These lookups must succeed before the listeners below are attached, since each listener
        // uses the views found here.
        appRecyclerView = findViewById(com.welsatra.secreateapplock.R.id.list_apps);
        clearSearchButton = findViewById(com.welsatra.secreateapplock.R.id.iv_clear_text);
        searchEditText = findViewById(com.welsatra.secreateapplock.R.id.edt_search_text);

        ImageView backButton = findViewById(com.welsatra.secreateapplock.R.id.iv_back);
        ImageView backSearchButton = findViewById(com.welsatra.secreateapplock.R.id.iv_backsearch);
        ImageView searchButton = findViewById(com.welsatra.secreateapplock.R.id.btn_search);
        searchBarLayout = findViewById(com.welsatra.secreateapplock.R.id.searchbarlayout);
        disableLayout = findViewById(com.welsatra.secreateapplock.R.id.disableView);

        // Swallows touches so the list below cannot be used while the overlay is shown
        disableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // A span count of 1 makes the grid show a single column.
        appRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        clearSearchButton.setVisibility(View.GONE);

        backSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Clearing through the clear button fires the TextWatcher with empty text,
                    // which resets the adapter filter before the search bar is hidden.
                    if (searchEditText.getText().toString().trim().length() > 0) {
                        clearSearchButton.performClick();
                    }
                    searchBarLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                searchBarLayout.setVisibility(View.VISIBLE);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A fresh list and adapter are made here; LoadAppsTask later fills the adapter through
        // setData.
        lockDao = new AppLockDao(this);
        appList = new ArrayList();

        // The adapter reports the tapped position and label, which become pendingPosition and
        // selectedAppName.
        appAdapter = new AppListAdapter(ListAppActivity.this, (position, label) -> {
            onAppSelected(position, label);
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    // The clear button is shown only when the trimmed text is not empty, and the
                    // filter always gets the trimmed text, so a query of only spaces filters with
                    // "".
                    if (s.toString().trim().length() > 0) {
                        clearSearchButton.setVisibility(View.VISIBLE);
                    } else {
                        clearSearchButton.setVisibility(View.GONE);
                    }
                    appAdapter.filter(s.toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    searchEditText.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        progressBar = findViewById(com.welsatra.secreateapplock.R.id.progressLarge);
        appRecyclerView.setAdapter(appAdapter);
        // The DAO is opened and its underlying database is then closed straight away, so every
        // later use in this class calls open again first.
        lockDao.open();
        lockDao.getDatabase().close();
    }

    @Override
    public void onDestroy() {

        // Hiding the progress bar checks for null, so it is harmless even if initViews never
        // reached the line that assigns it.
        hideProgress();
        AppUtils.release();
        super.onDestroy();


    }

    @Override
    public void onPause() {

        super.onPause();
        try {
            // Only logs loadState along with whether both permissions are present; no state
            // changes here.
            if (AppUtils.hasUsageAccessPermission(ListAppActivity.this) && AppUtils.hasOverlayPermission(ListAppActivity.this)) {
                Log.e("TAG", "ON_PAUSE" + " 2 >>>> "+ "FLAG >>> " + loadState);
            } else {
                Log.e("TAG", "ON_PAUSE" + " 1 >>>> "+ "FLAG >>> " + loadState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBackPressed() {
        Log.e("TAG", "ON_BACK_PRESS");
        try {
            loadState = 1;
            // Leaving the screen with a permission still missing shows a warning, but does not
            // stop the exit.
            if (!(AppUtils.hasUsageAccessPermission(ListAppActivity.this) && AppUtils.hasOverlayPermission(ListAppActivity.this))) {
                Toast.makeText(ListAppActivity.this, getString(com.welsatra.secreateapplock.R.string.if_permission_not_get_msg), Toast.LENGTH_SHORT).show();
            }
            // An overlay return or a launcher opening goes on to MainActivity; a plain opening
            // only finishes and returns before the transition override, so it keeps the default
            // closing animation.
            if (fromOverlayReturn) {
                startActivity(new Intent(ListAppActivity.this, MainActivity.class));
                finish();
            } else if (!fromLauncher) {
                finish();
                return;
            } else {
                startActivity(new Intent(ListAppActivity.this, MainActivity.class));
                finish();
            }
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new task runs on every resume, including each return from a settings screen, so the list
     * is read from AppDataHolder and reordered every time.
     */
    protected void onResume() {
        super.onResume();

        new LoadAppsTask().execute(new String[0]);
    }

    /**
     * Ignores -1, so a permission result that arrives with no tapped row changes nothing.
     */
    private void applyPendingToggle() {
        if (pendingPosition != -1) {
            toggleAppLock(pendingPosition);
        }
    }

    /**
     * The vendor permission dialog is shown at most once, controlled by the LockManager flag that
     * is set right after show. It does not block the toggle below, which runs straight away.
     */
    private void toggleAppLock(int position) {
        try {
            // Build.MANUFACTURER is lower-cased with Locale.ROOT so that the comparison does not
            // depend on the device language.
            if ("xiaomi".equals(Build.MANUFACTURER.toLowerCase(Locale.ROOT)) && !LockManager.getInstance(ListAppActivity.this).isMiuiDialogShown()) {
                if (!isDestroyed()) {
                    final Dialog miuiDialog = new Dialog(ListAppActivity.this);
                    miuiDialog.setContentView(com.welsatra.secreateapplock.R.layout.dialog_mi_permission);
                    miuiDialog.setCancelable(false); // This prevents the dialog from being dismissed by tapping outside of it.
                    miuiDialog.setCanceledOnTouchOutside(false);
                    miuiDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    miuiDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    View noButton = miuiDialog.findViewById(com.welsatra.secreateapplock.R.id.btn_negative);
                    noButton.setOnClickListener((view) -> {
                        dismissDialog(miuiDialog, view);
                    });
                    View yesButton = miuiDialog.findViewById(com.welsatra.secreateapplock.R.id.btn_positive);
                    yesButton.setOnClickListener((view) -> {
                        openMiuiPermissionEditor(miuiDialog, view);
                    });
                    miuiDialog.show();
                    LockManager.getInstance(ListAppActivity.this).setMiuiDialogShown(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // In this state the adapter position is shifted by one item
            if (1 == LockState.state) {
                if (position == 0) {
                    return;
                }
                position--;
            }
            // Locking requires overlay permission and silently does nothing without it. Unlocking,
            // in the else branch, has no such check.
            if (!appAdapter.getItem(position).isLocked) {
                if (AppUtils.hasOverlayPermission(this)) {
                    AppUtils.showMessage(this, getString(com.welsatra.secreateapplock.R.string.locked) + ": " + selectedAppName);
                    ContentValues initialValues = new ContentValues();
                    initialValues.put("packagename", appAdapter.getItem(position).getPackageName());
                    initialValues.put("flag", "1");
                    DatabaseManager dbManager = DatabaseManager.getInstance().init(ListAppActivity.this);
                    lockDao = new AppLockDao(ListAppActivity.this);
                    dbManager.open();
                    // The checkmark is set only when the insert result is not -1; the AppLockDao
                    // flag is written whether or not the insert worked.
                    long insertid = dbManager.insert("getapppackage", initialValues);

                    try {
                        lockDao.open();
                        lockDao.setLockFlag(appAdapter.getItem(position).getPackageName(), "1");
                        lockDao.close();
                    } catch (Exception exception) {

                    }

                    if (insertid != -1) {
                        appAdapter.setLocked(position, true);
                    }

                    try {
                        // The event body is a one-entry JSON object that maps the package name to
                        // the label, added after the lock prefix and name.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(appAdapter.getItem(position).getPackageName(), appAdapter.getItem(position).getAppName());
                        AppUtils.logEvent(ListAppActivity.this, AppConstants.EVENT_APP_LOCK_PREFIX + AppConstants.EVENT_LOCKED + " : " + jsonObject);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                AppUtils.showMessage(this, selectedAppName + " " + getString(com.welsatra.secreateapplock.R.string.unlocked));

                // The unlock path runs the same delete and flag reset as the cleanup of
                // uninstalled apps, then unchecks the row.
                String strquery = "packagename='" + appAdapter.getItem(position).getPackageName() + "' and flag=1";
                DatabaseManager dbManager = DatabaseManager.getInstance().init(ListAppActivity.this);

                lockDao = new AppLockDao(ListAppActivity.this);
                dbManager.open();
                dbManager.delete("getapppackage", strquery);

                dbManager.close();

                lockDao.open();
                lockDao.setLockFlag(appAdapter.getItem(position).getPackageName(), "0");
                lockDao.close();

                appAdapter.setLocked(position, false);

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(appAdapter.getItem(position).getPackageName(), appAdapter.getItem(position).getAppName());
                    AppUtils.logEvent(ListAppActivity.this, AppConstants.EVENT_APP_LOCK_PREFIX + AppConstants.EVENT_UNLOCKED + " : " + jsonObject);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1003 is handled; the permission is checked again instead of reading
        // grantResults.
        if (requestCode == 1003) {
            try {
                requestNotificationPermission();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void requestNotificationPermission() {
        try {

            // When the permission is granted, only an event is logged. Otherwise both rationale
            // branches close the battery dialog and then show the permission dialog; they differ
            // only in the log line.
            if (ContextCompat.checkSelfPermission(ListAppActivity.this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                Log.e("TAG", "ON_REQUEST" + " 1 >>> "+ "PERMISSION_GRANTED");
                AppUtils.logEvent(ListAppActivity.this, AppConstants.EVENT_NOTIFICATION_PERMISSION_GRANTED);
            } else {
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    Log.e("TAG", "ON_REQUEST" + " 2 >>> "+ "SHOULD_SHOW_RATIONALE");
                    dismissBatteryDialog();
                } else {
                    Log.e("TAG", "ON_REQUEST" + " 3 >>> "+ "SHOULD_SHOW_RATIONALE");
                    dismissBatteryDialog();
                }
                showPermissionDialog();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both helpers check for null, so they can run before any sheet was created.
     */
    private void closePermissionHelper() {
        try {
            if (permissionHelper != null) {
                permissionHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void resetPermissionHelper() {
        try {
            if (permissionHelper != null) {
                permissionHelper.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideProgress() {
        try {
            if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it can be posted as a method reference without keeping a reference to the
     * activity; it turns app-open ads back on.
     */
    private static void allowAppOpenAds() {
        AdConfig.setAppOpenEnabled(true);

    }

    /**
     * Ads come back 2000 ms after setup ends. Only a launcher opening moves on to MainActivity;
     * otherwise the user stays on the list.
     */
    private void finishSetupAfterDelay() {
        try {
            resetPermissionHelper();
            new Handler().postDelayed(ListAppActivity::allowAppOpenAds, 2000);
            if (fromLauncher) {
                moveToMain();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // -1: only the permission sheet; the default locks were applied when the choice was made
    public void startPermissionFlow(int fromPermissionDialog) {
        // The default-lock choice (0 or 1) is stored before the sheet appears, so it is kept even
        // if the user closes the sheet without granting anything.
        if (fromPermissionDialog != -1) {
            applyDefaultLocks(fromPermissionDialog);
        }
        try {

            if (!ListAppActivity.this.isDestroyed()) {
                // A new helper replaces the field on each call; the close and reset helpers act
                // only on the newest one.
                permissionHelper = new PermissionHelper(this);
                permissionHelper.show(new PermissionCallback() {
                    @Override
                    public void onPermissionClick(int viewId) {
                        try {
                            // A tapped row starts a request only for its own permission, and only
                            // while that permission is missing.
                            if (viewId == com.welsatra.secreateapplock.R.id.chkOverlayPermission) {
                                if (!AppUtils.hasOverlayPermission(ListAppActivity.this)) {
                                    requestOverlayPermission();
                                }
                            } else if (viewId == com.welsatra.secreateapplock.R.id.chkUsageAccessPermission) {
                                if (!AppUtils.hasUsageAccessPermission(ListAppActivity.this)) {
                                    requestUsageAccessPermission();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onClose() {
                        try {
                            // Closing the sheet always leaves this screen, with a warning when a
                            // permission is still missing; a launcher opening goes on to
                            // MainActivity.
                            if (!(AppUtils.hasUsageAccessPermission(ListAppActivity.this) && AppUtils.hasOverlayPermission(ListAppActivity.this))) {
                                Toast.makeText(ListAppActivity.this, getString(com.welsatra.secreateapplock.R.string.if_permission_not_get_msg), Toast.LENGTH_SHORT).show();
                            }
                            if (fromLauncher) {
                                startActivity(new Intent(ListAppActivity.this, MainActivity.class));
                                finish();
                                overridePendingTransition(0, 0);
                            } else {
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onContinue() {
                        // Continue handles at most one missing permission per press, overlay first
                        // and usage access second.
                        checkPermissionsAndProceed();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void checkPermissionsAndProceed() {
        try {
            // When both permissions are already granted, setup finishes at once without opening
            // any settings screen.
            if (!AppUtils.hasOverlayPermission(ListAppActivity.this)) {
                requestOverlayPermission();
            } else if (!AppUtils.hasUsageAccessPermission(ListAppActivity.this)) {
                requestUsageAccessPermission();
            } else {
                finishSetupAfterDelay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void requestOverlayPermission() {
        // Overlay permission only exists from API 23, so on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppUtils.logEvent(ListAppActivity.this, AppConstants.EVENT_ASK_OVERLAY_PERMISSION);
            final AppOpsManager mgr = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            Log.e("TAG", "askOverlayPermission: 1");
            // The watcher is registered before settings opens, so the grant is noticed while the
            // user is still on the settings screen. The callback is not assumed to run on the main
            // thread, which is why the relaunch goes through runOnUiThread.
            mgr.startWatchingMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, getApplicationContext().getPackageName(), new AppOpsManager.OnOpChangedListener() {
                @Override
                public void onOpChanged(String op, String packageName) {
                    try {
                        if (!AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW.equals(op))
                            return;
                        // Any change to the op calls this listener, so the mode is checked again;
                        // only MODE_ALLOWED stops watching and relaunches. A revoke or another
                        // change keeps the watcher running.
                        if (mgr.checkOpNoThrow(op, android.os.Process.myUid(),
                                getPackageName()) != AppOpsManager.MODE_ALLOWED)
                            return;
                        mgr.stopWatchingMode(this);
                        Log.e("TAG", "onOpChanged: ");
                        runOnUiThread(() -> {
                            returnToActivity();
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The activity relaunches itself with its own intent plus FROM_OVERLAY_RETURN=true
                // and the current lockAllMode. The clear-task flags bring a fresh instance to the
                // front above settings, and its LoadAppsTask then takes the overlay-return branch
                // into the follow-up dialogs.
                private void returnToActivity() {
                    try {


                        AppUtils.logEvent(ListAppActivity.this, AppConstants.EVENT_OVERLAY_PERMISSION_GRANTED);
                        closePermissionHelper();
                        resetPermissionHelper();
                        Intent intent = getIntent();
                        overridePendingTransition(0, 0);
                        intent.putExtra(AppConstants.EXTRA_FROM_OVERLAY_RETURN, true);
                        intent.putExtra(AppConstants.EXTRA_LOCK_ALL_MODE, lockAllMode);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            try {
                // Request code 1 is not among those handled in onActivityResult; the AppOps
                // watcher above is what drives the flow onward.
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getApplicationContext().getPackageName())), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void requestUsageAccessPermission() {
        AppUtils.logEvent(ListAppActivity.this, AppConstants.EVENT_ASK_USAGE_PERMISSION);
        final AppOpsManager mgr = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        // Works the same way as the overlay watcher, but for the usage-stats op. The relaunch also
        // sets FROM_OVERLAY_RETURN, so both grants lead into the same follow-up branch.
        mgr.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, getPackageName(), new AppOpsManager.OnOpChangedListener() {
            @Override
            public void onOpChanged(String op, String packageName) {
                try {
                    if (!AppOpsManager.OPSTR_GET_USAGE_STATS.equals(op))
                        return;
                    if (mgr.checkOpNoThrow(op, android.os.Process.myUid(),
                            getPackageName()) != AppOpsManager.MODE_ALLOWED)
                        return;
                    mgr.stopWatchingMode(this);
                    Log.e("TAG", "onOpChanged: ");
                    runOnUiThread(() -> {
                        returnToActivity();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void returnToActivity() {
                try {
                    AppUtils.logEvent(ListAppActivity.this, AppConstants.EVENT_USAGE_PERMISSION_GRANTED);
                    closePermissionHelper();
                    resetPermissionHelper();

                    Intent intent = getIntent();
                    overridePendingTransition(0, 0);
                    intent.putExtra(AppConstants.EXTRA_FROM_OVERLAY_RETURN, true);
                    intent.putExtra(AppConstants.EXTRA_LOCK_ALL_MODE, lockAllMode);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    finish();
                    overridePendingTransition(0, 0);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            // Started without a result, so the watcher above is the only way this flow continues
            // after the user grants access.
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it can be used from the dialog's click lambda; it only closes the dialog.
     */
    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * The dialog is closed before the vendor's permission editor is started by explicit component
     * name. On devices without that component, startActivity throws, and the catch only logs it.
     */
    private void openMiuiPermissionEditor(Dialog dialog, View view) {
        try {
            dialog.dismiss();
            Intent i = new Intent("miui.intent.action.APP_PERM_EDITOR");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity");
            i.putExtra("extra_pkgname", getPackageName());
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
