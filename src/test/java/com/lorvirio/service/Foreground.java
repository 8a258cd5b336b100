package com.lorvirio.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.lock.LockScreenManager;
import database.AppLockDao;

// Test helper: the device side of the lock service (boot broadcast, apps coming to the front, the overlay windows)
public final class Foreground {
    private static long eventTime;

    // an app row as the app list keeps it, locked ("1") or not ("0")
    public static void addApp(Context context, String packageName, String flag) {
        AppLockDao dao = new AppLockDao(context);
        dao.open();
        dao.insert(packageName, flag, packageName, "1");
        dao.close();
    }

    // the phone boots: the manifest's receivers get BOOT_COMPLETED; the services they start are created
    public static AppService1 boot(Application app) {
        LockScreenManager.unlockedPackage = null;
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        start(app, ScreenOnOffService.class);
        return start(app, AppService1.class);
    }

    // creates the service from the last startService / startForegroundService call for it
    public static <T extends Service> T start(Application app, Class<T> service) {
        Intent started = null;
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                started = intent;
            }
        }
        if (started == null) {
            throw new AssertionError(service.getName() + " was not started");
        }
        return Robolectric.buildService(service, started).create().startCommand(0, 1).get();
    }

    // a foreground usage event, then one watch round of the service
    public static void toFront(Context context, String packageName) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        eventTime = Math.max(eventTime, System.currentTimeMillis() - 1000) + 1;
        shadowOf(usageStatsManager).addEvent(packageName, eventTime, UsageEvents.Event.MOVE_TO_FOREGROUND);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    // ScreenOnOffService's receiver gets it before the next app comes up
    public static void screenOff(Context context) {
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
    }

    // a stroke over a PatternLockView through the given cells ("1".."9", row by row)
    public static void draw(View grid, String cells) {
        for (int i = 0; i < cells.length(); i++) {
            int cell = cells.charAt(i) - '1';
            float x = (cell % 3 + 0.5f) * grid.getWidth() / 3f;
            float y = (cell / 3 + 0.5f) * grid.getHeight() / 3f;
            touch(grid, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
            if (i == cells.length() - 1) {
                touch(grid, MotionEvent.ACTION_UP, x, y);
            }
        }
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    // the windows drawn over other apps (not the app's own activities and popups)
    public static List<View> overlays(Context context) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        List<View> overlays = new ArrayList<>();
        for (View view : windowManager.getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(view);
            }
        }
        return overlays;
    }
}
