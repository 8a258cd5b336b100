package com.lorvirio.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welsatra.secreateapplock.receiver.AppLockBroadCast;
import com.welsatra.secreateapplock.utils.AppUtils;
import com.welsatra.secreateapplock.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.lock.LockPinView;
import app.lock.LockScreenManager;
import app.lock.PatternLockLayout;
import database.AppLockDao;

@RunWith(RobolectricTestRunner.class)
public class AppService1Test {
    private static final String LOCKED = "com.example.chat";
    private static final String OPEN = "com.example.maps";
    private final Application context = RuntimeEnvironment.getApplication();
    private long eventTime;

    @Test
    public void aLockedAppComingToTheFrontIsCoveredByTheUsersLockView() {
        AppLockDao dao = new AppLockDao(context);
        dao.open();
        dao.insert(LOCKED, "1", "Chat", "1");
        dao.insert(OPEN, "0", "Maps", "1");
        dao.close();
        LockScreenManager.unlockedPackage = null;

        // the boot / start broadcast starts the service
        new AppLockBroadCast().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(AppService1.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(AppService1.class, started).create().startCommand(0, 1);

        toFront(OPEN);
        assertEquals(0, overlays().size());
        toFront(LOCKED);
        assertEquals(1, overlays().size());
        assertEquals(LockPinView.class, overlays().get(0).getClass());

        toFront(OPEN);
        assertEquals(0, overlays().size());
        AppUtils.setIntPref(context, "login_type", 1);
        toFront(LOCKED);
        assertEquals(PatternLockLayout.class, overlays().get(0).getClass());

        // the app-lock master switch off
        toFront(OPEN);
        new PrefsHelper(context).putInt("app_lock", 0);
        toFront(LOCKED);
        assertEquals(0, overlays().size());
    }

    private void toFront(String packageName) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // a moment ago (usage events carry wall-clock time), after the previous one
        eventTime = Math.max(eventTime, System.currentTimeMillis() - 1000) + 1;
        shadowOf(usageStatsManager).addEvent(packageName, eventTime, UsageEvents.Event.MOVE_TO_FOREGROUND);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    private List<View> overlays() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }
}
