/*
 * Runs the library initialization whenever this BaseBroadcastReceiver receives an intent.
 */
package com.quavidor.utils;

import android.content.Intent;

import com.quavidor.initializer.LibraryInitializer;
import com.quavidor.receiver.BaseBroadcastReceiver;

public final class LibraryBroadcastReceiver extends BaseBroadcastReceiver {
    @Override
    public final void onReceive(Intent intent) {
        // The intent's action and extras are not inspected.
        LibraryInitializer.initialize();
    }
}
