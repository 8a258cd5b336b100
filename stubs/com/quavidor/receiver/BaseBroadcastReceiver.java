// Stand-in for the Quavidor SDK's BaseBroadcastReceiver (not served here): hands each broadcast
// to the one-argument onReceive(Intent) its receivers override.
package com.quavidor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        onReceive(intent);
    }

    public void onReceive(Intent intent) {
    }
}
