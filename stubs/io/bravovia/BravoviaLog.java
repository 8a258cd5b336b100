// Stand-in for the Bravovia SDK's logger (not served here): verbose lines to logcat.
package io.bravovia;

import android.util.Log;

public final class BravoviaLog {
    private static final String TAG = "Bravovia";

    public static void v(String message) {
        Log.v(TAG, message);
    }

    public static void v(String message, Throwable error) {
        Log.v(TAG, message, error);
    }
}
