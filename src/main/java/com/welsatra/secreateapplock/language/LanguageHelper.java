package com.welsatra.secreateapplock.language;

import android.app.Activity;
import android.content.res.Configuration;

import com.welsatra.secreateapplock.utils.LockManager;

import java.util.Locale;

public class LanguageHelper {

    public static void applyLanguage(Activity activity) {
        try {
            String code = LockManager.getInstance(activity).getLanguage();
            if (code == null || code.trim().isEmpty()) {
                return;
            }
            Locale locale = new Locale(code);
            Locale.setDefault(locale);
            Configuration config = activity.getResources().getConfiguration();
            config.setLocale(locale);
            activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
