/*
 * A BaseBroadcastReceiver whose onReceive(Intent) ignores every intent it is given.
 */
package com.quavidor.utils;

import android.content.Intent;

import com.quavidor.receiver.BaseBroadcastReceiver;

public final class InternetBroadcastReceiver extends BaseBroadcastReceiver {
    @Override
    public final void onReceive(Intent intent) {
    }
}
