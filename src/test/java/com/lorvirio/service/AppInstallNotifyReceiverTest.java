package com.lorvirio.service;

import static com.lorvirio.service.Foreground.overlays;
import static com.lorvirio.service.Foreground.toFront;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.TextView;

import com.welsatra.secreateapplock.R;
import com.welsatra.secreateapplock.service.AppInstalledDialogService;
import com.welsatra.secreateapplock.service.DialogLockActivity;
import com.welsatra.secreateapplock.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class AppInstallNotifyReceiverTest {
    private static final String CHAT = "com.example.chat";
    private static final String MAPS = "com.example.maps";
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void aNewAppIsOfferedForLockingAndARemovedOneLosesItsRows() {
        AppUtils.setString(context, "pin", "1234");
        AppUtils.setIntPref(context, "app_install_alert", 1);
        ShadowSettings.setCanDrawOverlays(true);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        Foreground.boot(context);

        // "Lock": the next time it comes up it is covered; the install alert is posted
        install(CHAT, "Chat");
        dialogFor("Chat").findViewById(R.id.tvlovck).performClick();
        assertEquals(1, rows("lockpackage.db", "getapppackage"));
        toFront(context, CHAT);
        assertEquals(1, overlays(context).size());
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notificationManager).getNotification(12));

        // "Later": not covered
        install(MAPS, "Maps");
        dialogFor("Maps").findViewById(R.id.tvlater).performClick();
        toFront(context, MAPS);
        assertEquals(0, overlays(context).size());

        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + CHAT)));
        ShadowLooper.idleMainLooper();
        assertEquals(0, rows("applist.db", "applist") + rows("lockpackage.db", "getapppackage"));
    }

    private long rows(String database, String table) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(database).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        long rows = DatabaseUtils.queryNumEntries(db, table, "packagename=?", new String[]{CHAT});
        db.close();
        return rows;
    }

    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(info);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        ShadowLooper.idleMainLooper();
    }

    // the receiver started AppInstalledDialogService, which starts the "lock it?" dialog
    private DialogLockActivity dialogFor(String label) {
        AppInstalledDialogService service = Foreground.start(context, AppInstalledDialogService.class);
        DialogLockActivity dialog = Robolectric.buildActivity(DialogLockActivity.class, shadowOf(service).getNextStartedActivity()).setup().get();
        assertEquals(label, ((TextView) dialog.findViewById(R.id.tvAppNmae)).getText().toString());
        return dialog;
    }
}
