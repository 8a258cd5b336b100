// Stand-in for OneSignal's LogLevel (not served here).
package com.onesignal.debug;

public enum LogLevel {
    VERBOSE
}
