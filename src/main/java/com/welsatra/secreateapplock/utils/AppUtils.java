package com.welsatra.secreateapplock.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Process;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import admin.AdminReceiver;
import lockscreen.ads.AdConfig;

public class AppUtils {
    // preference files, one per kind of setting
    static final String MAIN_PREF = "pref";
    static final String THEME_PREF = "theme_pref";
    static final String ACTIVITY_PREF = "activity_pref";
    static final String PARAM_PREF = "param_pref";
    static final String VAULT_PREF = "vault_pref";

    public static final String externalPhotosDir = Environment.getExternalStorageDirectory() + "/.PixnArt12/.Photos";
    public static final String publicPhotosDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.PixnArt12/.Photos";
    public static final String externalVideosDir = Environment.getExternalStorageDirectory() + "/.PixnArt12/.Videos";
    public static final String publicVideosDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/.PixnArt12/.Videos";

    public static final int PREVENT_UNINSTALL_REQUEST_CODE = 17;
    public static final int batteryOptimizationRequestCode = 1011;
    public static final int appSettingsRequestCode = 1012;

    public static int sessionFlag = 0;
    public static int pickerRequested = 0;
    public static int pendingAction = 0;
    public static String lockedPackage = "";
    public static String lastPackage = "";
    public static int lastAction = 0;
    public static int startCount = 0;
    public static boolean permissionsRequested = false;
    public static boolean proceedStarted = false;
    static int currentPage = 0;

    static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getPrefString(Context context, String key) {
        return prefs(context, MAIN_PREF).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        prefs(context, MAIN_PREF).edit().putString(key, value).commit();
    }

    public static int getIntPref(Context context, String key) {
        return prefs(context, MAIN_PREF).getInt(key, 0);
    }

    public static void setIntPref(Context context, String key, int value) {
        prefs(context, MAIN_PREF).edit().putInt(key, value).commit();
    }

    public static String getPrefValue(Context context, String key) {
        return prefs(context, THEME_PREF).getString(key, "");
    }

    public static void setPrefValue(Context context, String key, String value) {
        prefs(context, THEME_PREF).edit().putString(key, value).commit();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context, ACTIVITY_PREF).edit().putString(key, value).commit();
    }

    public static int getParamInt(Context context, String key) {
        return prefs(context, PARAM_PREF).getInt(key, 0);
    }

    public static void setParamInt(Context context, String key, int value) {
        prefs(context, PARAM_PREF).edit().putInt(key, value).commit();
    }

    public static String getPhotoFolderUri(Context context) {
        return prefs(context, VAULT_PREF).getString("photo_tree_uri", "");
    }

    public static void savePhotoFolderUri(String uri, Context context) {
        prefs(context, VAULT_PREF).edit().putString("photo_tree_uri", uri).commit();
    }

    public static String getVideoFolderUri(Context context) {
        return prefs(context, VAULT_PREF).getString("video_tree_uri", "");
    }

    public static void saveVideoFolderUri(String uri, Context context) {
        prefs(context, VAULT_PREF).edit().putString("video_tree_uri", uri).commit();
    }

    public static void logEvent(Context context, String event) {
        Log.d("AppEvent", event);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message, ToastType type) {
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(40, 24, 40, 24);
        if (type == ToastType.SUCCESS) {
            textView.setBackgroundColor(Color.parseColor("#2E7D32"));
        } else if (type == ToastType.FAILED) {
            textView.setBackgroundColor(Color.parseColor("#EF6C00"));
        } else {
            textView.setBackgroundColor(Color.parseColor("#C62828"));
        }
        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    // the "touch the sensor" hint inside the lock view, shown for two seconds
    public static void showToastView(final LinearLayout view) {
        view.setVisibility(View.VISIBLE);
        view.postDelayed(() -> view.setVisibility(View.GONE), 2000);
    }

    // big native-ad shimmer on tall screens
    public static boolean isBigAd(Context context) {
        return context.getResources().getConfiguration().screenHeightDp >= 700;
    }

    // false: key tap, true: wrong code
    public static void vibrate(Context context, boolean wrongCode) {
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            long duration = wrongCode ? 400 : 40;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void prepareActivity(Context context) {
        logEvent(context, "screen_" + context.getClass().getSimpleName());
    }

    public static void setCurrentPage(Context context, int page) {
        currentPage = page;
    }

    public static void release() {
        currentPage = 0;
    }

    // the pending relaunch: bring the locked app back, the lock service covers it again
    public static void relaunchLockScreen(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void enableAds() {
        AdConfig.adsEnabled = true;
        AdConfig.adsPaused = false;
    }

    public static void handleAppReturn(Activity activity) {
        logEvent(activity, "app_return");
    }

    public static boolean hasOverlayPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean hasUsageAccessPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean isBatteryOptimizationIgnored(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    // the runtime permissions PermissionActivity asks for
    public static boolean hasRuntimePermissions(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return isGranted(context, Manifest.permission.POST_NOTIFICATIONS);
        }
        return isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean areAllPermissionsGranted(Context context) {
        return hasRuntimePermissions(context) && hasOverlayPermission(context) && hasUsageAccessPermission(context);
    }

    public static boolean hasLocationPermission(Context context) {
        return isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // the data SDKs' consent is the location grant asked on PermissionActivity's consent panel
    public static boolean isConsentGranted(Context context) {
        return hasLocationPermission(context);
    }

    public static boolean isSetupComplete(Context context) {
        return LockManager.getInstance(context).isSetupDone();
    }

    static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void showPermissionSettings(Activity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, appSettingsRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isPreventUninstallEnabled(Context context) {
        DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return manager.isAdminActive(new ComponentName(context, AdminReceiver.class));
    }

    public static void requestPreventUninstall(Activity activity, Fragment fragment) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(activity, AdminReceiver.class));
        fragment.startActivityForResult(intent, PREVENT_UNINSTALL_REQUEST_CODE);
    }

    public static void removePreventUninstall(Context context) {
        DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        manager.removeActiveAdmin(new ComponentName(context, AdminReceiver.class));
    }
}
