package com.welsatra.secreateapplock.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorvirio.service.AppService1;
import com.lorvirio.service.Foreground;
import com.lorvirio.service.ScreenOnOffService;
import com.welsatra.secreateapplock.MainActivity;
import com.welsatra.secreateapplock.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppLockBroadCastTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void bootAndTheMainScreenStartTheLockServiceInTheForeground() {
        AppService1 service = Foreground.boot(context);
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notificationManager.getNotificationChannel(shadowOf(service).getLastForegroundNotification().getChannelId()));
        assertNotNull(Foreground.start(context, ScreenOnOffService.class));
        // AppInstallNotifyReceiver's boot branch also wakes the service by alarm
        assertNotNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        // after setup the main screen starts it again
        AppUtils.setString(context, "pin", "1234");
        shadowOf(context).clearStartedServices();
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(AppService1.class.getName(), started.getComponent().getClassName());
    }
}
