/*
 * Application entry point that, when the process starts, stores itself and its context in static
 * fields and then starts Startup, OneSignal push messaging and AppMetrica analytics in that order.
 * Each start sits in its own try block, so an exception in one only prints a stack trace and the
 * later ones still run.
 */
package com.jalnelin;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.welsatra.secreateapplock.R;
import com.onesignal.OneSignal;
import com.onesignal.debug.LogLevel;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import startup.Startup;

public class MyApplication extends MultiDexApplication {
    private static MyApplication instance;
    public static Context appContext;
    public static boolean wasInBackground = false;

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized MyApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so that classes in secondary dex files can be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();

        try {
            Startup.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            OneSignal.getDebug().setLogLevel(LogLevel.VERBOSE);
            OneSignal.initWithContext(this, getResources().getString(R.string.onedsignal_id));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(getResources().getString(R.string.app_metrica)).build();
            YandexMetrica.activate(this, config);
            YandexMetrica.enableActivityAutoTracking(this);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
