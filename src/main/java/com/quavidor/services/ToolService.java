/*
 * An Android service whose bind requests fail: onBind hands the intent to buildBinder, which
 * throws, while onUnbind keeps the Service default.
 */
package com.quavidor.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import kotlin.NotImplementedError;

public final class ToolService extends Service {
    // Binding is not implemented; this always throws.
    public final IBinder buildBinder(Intent intent) {
        throw new NotImplementedError();
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // The NotImplementedError escapes onBind unhandled.
        return buildBinder(intent);
    }
}
