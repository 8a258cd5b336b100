package com.lorvirio.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.welsatra.secreateapplock.R;
import com.welsatra.secreateapplock.SplashActivity;
import com.welsatra.secreateapplock.utils.AppUtils;
import com.welsatra.secreateapplock.utils.PrefsHelper;

import app.lock.LockScreenManager;
import database.AppLockDao;

// The lock service: watches which app comes to the front and covers a locked one with the lock view
public class AppService1 extends Service {
    static final String SETTINGS_PACKAGE = "com.android.settings";
    // one watch per process (on API 22 lollipopservice runs it as well)
    static AppService1 watcher;

    Handler handler;
    UsageStatsManager usageStatsManager;
    LockScreenManager lockScreenManager;
    long lastEventTime;

    Runnable checkForeground = new Runnable() {
        @Override
        public void run() {
            if (watcher != AppService1.this) {
                return;
            }
            try {
                long now = System.currentTimeMillis();
                UsageEvents events = usageStatsManager.queryEvents(Math.max(lastEventTime + 1, now - 5000), now);
                UsageEvents.Event event = new UsageEvents.Event();
                String foreground = null;
                while (events.hasNextEvent()) {
                    events.getNextEvent(event);
                    if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        foreground = event.getPackageName();
                        lastEventTime = event.getTimeStamp();
                    }
                }
                if (foreground != null) {
                    onAppForeground(foreground);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.postDelayed(this, 500);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel("lock_service", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            startForeground(1, new NotificationCompat.Builder(this, "lock_service")
                    .setSmallIcon(R.drawable.icn_app_lock)
                    .setContentTitle(getString(R.string.app_name))
                    .build());
        }
        usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        lockScreenManager = new LockScreenManager(this);
        handler = new Handler(Looper.getMainLooper());
        watcher = this;
        handler.post(checkForeground);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(checkForeground);
        lockScreenManager.hide();
        if (watcher == this) {
            watcher = null;
        }
    }

    void onAppForeground(String packageName) {
        if (packageName.equals(getPackageName())) {
            return;
        }
        if (packageName.equals(SETTINGS_PACKAGE) && AppUtils.isPreventUninstallEnabled(this)) {
            // gesture users get the lock cover; for the others SettingLockActivityPin / SettingPatternLockActivity
            // set lastPackage and lastAction once the right code is given
            if (AppUtils.getIntPref(this, "login_type") == 3) {
                if (!packageName.equals(LockScreenManager.unlockedPackage)) {
                    lockScreenManager.show(packageName);
                }
            } else if (!(SETTINGS_PACKAGE.equals(AppUtils.lastPackage) && AppUtils.lastAction == 1)) {
                Intent intent = new Intent(this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isPin", AppUtils.getIntPref(this, "login_type") != 1);
                startActivity(intent);
            }
            return;
        }
        AppUtils.lastAction = 0;
        if (new PrefsHelper(this).getInt("app_lock", 1) == 1
                && !packageName.equals(LockScreenManager.unlockedPackage) && isLocked(packageName)) {
            lockScreenManager.show(packageName);
        } else {
            lockScreenManager.hide();
        }
    }

    boolean isLocked(String packageName) {
        AppLockDao appLockDao = new AppLockDao(this);
        appLockDao.open();
        Cursor cursor = appLockDao.getAppWithStatus(packageName, "1");
        boolean locked = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        appLockDao.close();
        return locked;
    }
}
