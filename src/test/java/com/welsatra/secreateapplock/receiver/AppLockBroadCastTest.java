package com.welsatra.secreateapplock.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.lorvirio.service.AppService1;
import com.lorvirio.service.Foreground;
import com.lorvirio.service.ScreenOnOffService;
import com.welsatra.secreateapplock.MainActivity;
import com.welsatra.secreateapplock.R;
import com.welsatra.secreateapplock.service.AppInstalledDialogService;
import com.welsatra.secreateapplock.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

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

    @Test
    public void afterARebootScreenOffRelocksAndANewAppIsOfferedAgain() {
        List<BroadcastReceiver> manifestReceivers = receivers();
        AppUtils.setString(context, "pin", "1234");
        ShadowSettings.setCanDrawOverlays(true);
        Foreground.addApp(context, "com.example.chat", "1");
        // the first run: the main screen sets up the watch, and a second start registers no second receiver
        Robolectric.buildActivity(MainActivity.class).setup();
        int registered = receivers().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(registered, receivers().size());

        // reboot: the process ends with its static fields, registered receivers and running services
        for (BroadcastReceiver receiver : receivers()) {
            if (!manifestReceivers.contains(receiver)) {
                context.unregisterReceiver(receiver);
            }
        }
        AppLockBroadCast.setUpFor = null;
        shadowOf(context).clearStartedServices();
        // the boot broadcast finds the app in the background, where a plain service start is refused; the next one starts it
        new AppLockBroadCast().onReceive(new ContextWrapper(context) {
            @Override
            public ComponentName startService(Intent service) {
                throw new IllegalStateException("app is in background");
            }
        }, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Foreground.boot(context);

        Foreground.toFront(context, "com.example.chat");
        for (int key : new int[]{R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num4}) {
            Foreground.overlays(context).get(0).findViewById(key).performClick();
        }
        Foreground.toFront(context, "com.example.chat");
        assertEquals(0, Foreground.overlays(context).size());
        Foreground.screenOff(context);
        Foreground.toFront(context, "com.example.chat");
        assertEquals(1, Foreground.overlays(context).size());

        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(context.getPackageManager()).installPackage(game);
        shadowOf(context).clearStartedServices();
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        ShadowLooper.idleMainLooper();
        assertEquals(AppInstalledDialogService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(context).getNextStartedService());
    }

    private List<BroadcastReceiver> receivers() {
        List<BroadcastReceiver> receivers = new ArrayList<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(context).getRegisteredReceivers()) {
            receivers.add(wrapper.broadcastReceiver);
        }
        return receivers;
    }
}
