package com.welsatra.secreateapplock.utils;

import android.content.Context;
import android.content.SharedPreferences;

// int / boolean settings (theme, vibrator, intruder, capture_limit, app_lock, pattern_line, policyo ...)
public class PrefsHelper {
    public static final String KEY_CONSENT_TYPE = "consent_type";
    public static final String KEY_PERMISSION_STATE = "permission_state";

    SharedPreferences prefs;

    public PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("settings_pref", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }
}
