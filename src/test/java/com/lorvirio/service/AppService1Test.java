package com.lorvirio.service;

import static com.lorvirio.service.Foreground.overlays;
import static com.lorvirio.service.Foreground.toFront;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.welsatra.secreateapplock.utils.AppUtils;
import com.welsatra.secreateapplock.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.lock.LockPinView;
import app.lock.PatternLockLayout;

@RunWith(RobolectricTestRunner.class)
public class AppService1Test {
    private static final String LOCKED = "com.example.chat";
    private static final String OPEN = "com.example.maps";
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void aLockedAppComingToTheFrontIsCoveredByTheUsersLockView() {
        Foreground.addApp(context, LOCKED, "1");
        Foreground.addApp(context, OPEN, "0");
        Foreground.boot(context);

        toFront(context, OPEN);
        assertEquals(0, overlays(context).size());
        toFront(context, LOCKED);
        assertEquals(1, overlays(context).size());
        assertEquals(LockPinView.class, overlays(context).get(0).getClass());

        toFront(context, OPEN);
        assertEquals(0, overlays(context).size());
        AppUtils.setIntPref(context, "login_type", 1);
        toFront(context, LOCKED);
        assertEquals(PatternLockLayout.class, overlays(context).get(0).getClass());

        // the app-lock master switch off
        toFront(context, OPEN);
        new PrefsHelper(context).putInt("app_lock", 0);
        toFront(context, LOCKED);
        assertEquals(0, overlays(context).size());
    }
}
