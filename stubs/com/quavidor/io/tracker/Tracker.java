// Stand-in for the Quavidor SDK's Tracker (not served here): keeps whether tracking is on;
// no data leaves here.
package com.quavidor.io.tracker;

public final class Tracker {
    public static boolean isRunning;

    public static void enable() {
        isRunning = true;
    }

    public static void disable() {
        isRunning = false;
    }

    public static void start() {
        isRunning = true;
    }

    public static void stop() {
        isRunning = false;
    }
}
