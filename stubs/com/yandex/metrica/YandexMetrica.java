// Stand-in for Yandex AppMetrica (not served here): keeps whether it was activated and whether
// activity tracking is on; no analytics server is reachable here.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

public final class YandexMetrica {
    public static YandexMetricaConfig activeConfig;
    public static boolean activityAutoTracking;

    public static void activate(Context context, YandexMetricaConfig config) {
        activeConfig = config;
    }

    public static void enableActivityAutoTracking(Application application) {
        activityAutoTracking = true;
    }
}
