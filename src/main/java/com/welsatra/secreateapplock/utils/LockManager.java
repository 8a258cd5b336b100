package com.welsatra.secreateapplock.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.appthruster.utils.PremiumHelper;

// app-state flags
public class LockManager {
    private static LockManager instance;

    Context context;
    SharedPreferences prefs;

    private LockManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("lock_manager_pref", Context.MODE_PRIVATE);
    }

    public static synchronized LockManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new LockManager(appContext);
        }
        return instance;
    }

    public boolean isLanguageSelected() {
        return prefs.getBoolean("language_selected", false);
    }

    public void setLanguageSelected(boolean selected) {
        prefs.edit().putBoolean("language_selected", selected).commit();
    }

    public String getLanguage() {
        return prefs.getString("language", "");
    }

    public void setLanguage(String language) {
        prefs.edit().putString("language", language).commit();
    }

    // the first lock is saved (ConfirmEmailActivity / ConfirmPatternLock write "pin")
    public boolean isSetupDone() {
        return !AppUtils.getPrefString(context, "pin").equals("");
    }

    public int getLockMode() {
        return AppUtils.getIntPref(context, "login_type");
    }

    public boolean isAutoLockEnabled() {
        return prefs.getBoolean("auto_lock", false);
    }

    public void setAutoLockEnabled(boolean enabled) {
        prefs.edit().putBoolean("auto_lock", enabled).commit();
    }

    public boolean isAutoStartOpened() {
        return prefs.getBoolean("auto_start_opened", false);
    }

    public void setAutoStartOpened(boolean opened) {
        prefs.edit().putBoolean("auto_start_opened", opened).commit();
    }

    public boolean isMiuiDialogShown() {
        return prefs.getBoolean("miui_dialog_shown", false);
    }

    public void setMiuiDialogShown(boolean shown) {
        prefs.edit().putBoolean("miui_dialog_shown", shown).commit();
    }

    public boolean isPremium() {
        return new PremiumHelper(context).isPremium();
    }
}
