// Stand-in for the OneSignal push SDK (not served here): keeps the app id and log level it is
// given; no push server is reachable here.
package com.onesignal;

import android.content.Context;

import com.onesignal.debug.LogLevel;

public final class OneSignal {
    private static final Debug debug = new Debug();
    public static String appId;

    public static Debug getDebug() {
        return debug;
    }

    public static void initWithContext(Context context, String appId) {
        OneSignal.appId = appId;
    }

    public static final class Debug {
        public LogLevel logLevel = LogLevel.VERBOSE;

        public void setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
        }
    }
}
