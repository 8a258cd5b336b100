package com.welsatra.secreateapplock.homeclick;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import listeners.HomePressListener;

public class HomeWatcher {

    private final Context context;
    private HomePressListener listener;
    private final HomeKeyReceiver receiver = new HomeKeyReceiver();

    public HomeWatcher(Context context, Activity activity) {
        this.context = context;
    }

    public void setOnHomePressedListener(HomePressListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void stopWatch() {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class HomeKeyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            if (listener == null || reason == null) {
                return;
            }
            if (reason.equals("homekey")) {
                listener.onHomePressed();
            } else if (reason.equals("recentapps")) {
                listener.onRecentAppsPressed();
            }
        }
    }
}
