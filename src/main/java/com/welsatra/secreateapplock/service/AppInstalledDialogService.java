/*
 * Passes an app's name and package from its start intent to DialogLockActivity, which it opens as
 * a new task from this service.
 */
package com.welsatra.secreateapplock.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.WindowManager;

public class AppInstalledDialogService extends Service {
    Context context;
    WindowManager windowManager;
    String appName = "", packageName = "";
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = AppInstalledDialogService.this;
        // With START_STICKY the system can restart the service with a null intent, and then no
        // dialog is launched.
        if (intent != null) {
            appName = intent.getStringExtra("app_name");
            packageName = intent.getStringExtra("package_name");
            // FLAG_ACTIVITY_NEW_TASK is needed because a service has no task of its own to start
            // an activity into.
            startActivity(new Intent(context, DialogLockActivity.class).putExtra("app_name", appName)
                    .putExtra("package_name", packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        return START_STICKY;
    }
}
