package com.welsatra.secreateapplock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.lorvirio.service.AppInstallNotifyReceiver;
import com.lorvirio.service.AppService1;
import com.lorvirio.service.ScreenOnOffService;
import com.lorvirio.service.lollipopservice;

import com.welsatra.secreateapplock.utils.AppUtils;

/**
 * On every broadcast this starts AppService1, starts lollipopservice on API 22 only, registers the
 * package receiver once per application context and starts ScreenOnOffService.
 */
public class AppLockBroadCast extends BroadcastReceiver {
    // the install receiver lasts as long as the process: registered once for its application; ScreenOnOffService
    // is asked for on each broadcast, as a start from the background may be refused
    static Context setUpFor;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // From API 26 a start from the background must use startForegroundService, and that
            // service then has to call startForeground quickly or the system stops it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, AppService1.class));
            } else {
                context.startService(new Intent(context, AppService1.class));
            }

            // This compares with ==, so it runs on API 22 (LOLLIPOP_MR1) only and on no other
            // level.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                context.startService(new Intent(context, lollipopservice.class).putExtra("action", "START"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // This is a separate try, so a failed service start above does not skip the receiver
        // registration or the ScreenOnOffService start.
        try {
            if (setUpFor != context.getApplicationContext()) {
                setUpFor = context.getApplicationContext();

                // Create Dynamic AppInstall Broadcast for installed app Name
                AppInstallNotifyReceiver receiver = new AppInstallNotifyReceiver();
                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
                intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
                intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
                intentFilter.addAction(Intent.ACTION_PACKAGE_RESTARTED);
                intentFilter.addAction(Intent.ACTION_PACKAGE_VERIFIED);
                intentFilter.addAction("android.intent.action.PACKAGE_INSTALL");
                intentFilter.addAction("android.intent.action.PACKAGE_FIRST_LAUNCH");
                intentFilter.addAction("android.intent.action.DELETE");
                intentFilter.addAction(Intent.ACTION_VIEW);
                // Package broadcasts carry a "package:" URI, and with this scheme set the filter
                // matches only intents whose data uses that scheme, ACTION_VIEW included.
                intentFilter.addDataScheme("package");
                // A manifest receiver's own context may not register receivers, so registration
                // goes through the application context, which also outlives onReceive.
                context.getApplicationContext().registerReceiver(receiver, intentFilter);
            }

            context.startService(new Intent(context, ScreenOnOffService.class));
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
