/*
 * Handles package install, package removal and boot broadcasts. On removal it deletes the package
 * from two local stores. For a theme package it also marks the entry in the JSON theme list kept
 * by ThemeStore as not installed, and resets the selected theme if that package was the one in
 * use. On install it makes sure AppLockDao holds a row for the app, adds or re-marks theme
 * entries, and may start AppInstalledDialogService or post a custom notification. On boot it
 * starts AppService1 and schedules a repeating alarm that restarts it. The context field is set at
 * the top of onReceive and read by showNotification, getBitmapFromPackage and ThemeSetupTask, so
 * those rely on onReceive having run first.
 */
package com.lorvirio.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.welsatra.secreateapplock.FirstActivity;
import com.welsatra.secreateapplock.R;
import com.welsatra.secreateapplock.service.AppInstalledDialogService;
import com.google.gson.Gson;

import com.welsatra.secreateapplock.utils.AppUtils;
import com.welsatra.secreateapplock.utils.PrefsHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import model.ThemeItem;

import database.AppLockDao;
import n3.DatabaseManager;
import data.ThemeStore;

import com.google.gson.reflect.TypeToken;

public class AppInstallNotifyReceiver extends BroadcastReceiver {
    /**
     * Assigned on every onReceive call and null before the first one; the helper methods read it
     * without a null check.
     */
    Context context;
    Gson gson = new Gson();
    /**
     * Working copy of the saved theme list, parsed again from ThemeStore each time a theme package
     * is added or removed, then written back as JSON.
     */
    ArrayList<ThemeItem> themeList;


    /**
     * Request code 0 and the same Intent yield the same PendingIntent on every call, and
     * setRepeating with an existing PendingIntent replaces the earlier alarm rather than adding a
     * second one.
     */
    public static void scheduleRepeatingAlarm(Context context) {
        try {
            Intent i = new Intent(context, AppService1.class);
            PendingIntent alarmIntent = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_IMMUTABLE);

            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // The first trigger is the current time, so it fires at once, then repeats at the
            // requested 500 ms; RTC_WAKEUP lets it wake the device.
            alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 500, alarmIntent);

        } catch (Exception e) {
        }
    }

    /**
     * Uses API 26 classes, so callers must check SDK_INT first, as showNotification does; the id
     * comes from the caller while the visible name and description are fixed.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public NotificationChannel createNotificationChannel(String id) {

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        // High importance allows heads-up display; the light colour and the disabled launcher
        // badge below are fixed at creation.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notificationChannel = new NotificationChannel(id, "notification", importance);
        notificationChannel.setDescription("this private channel");
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.YELLOW);
        notificationChannel.setShowBadge(false);
        return notificationChannel;
    }


    /**
     * Builds the notification first, then attaches a custom RemoteViews layout whose title is
     * app_name and whose body is message; posting again with the same NotificationID replaces the
     * earlier notification.
     */
    public void showNotification(String message, String app_name, String appName, int NotificationID) {
        try {

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (notificationManager != null) {
                    // Creating a channel whose id already exists does not change its importance,
                    // so calling this before every post keeps the settings from the first
                    // creation.
                    notificationManager.createNotificationChannel(createNotificationChannel("channel_id"));
                }

            }
            Intent openIntent = new Intent(context, FirstActivity.class);
            openIntent.putExtra("m_type", "12");
            // CLEAR_TOP with SINGLE_TOP reuses a FirstActivity already at the top of the task,
            // delivering this intent to it instead of stacking a new instance.
            openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT means each post overwrites the extras of any
            // earlier PendingIntent for FirstActivity.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "channel_id")
                    .setSmallIcon(R.drawable.icn_app_lock)
                    .setColor(context.getResources().getColor(R.color.app_color))
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setContentIntent(contentIntent)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setAutoCancel(true);
            // contentView and defaults are set on the built Notification object, so they must be
            // assigned after build() and before notify().
            Notification n = mBuilder.build();
            RemoteViews contentView;
            contentView = new RemoteViews(context.getPackageName(), R.layout.appinstall_custom_notification);

            contentView.setImageViewResource(R.id.image, R.drawable.app_icon);
            contentView.setTextViewText(R.id.title, app_name);
            contentView.setTextViewText(R.id.text, message);
            contentView.setTextColor(R.id.title, context.getResources().getColor(R.color.black));
            contentView.setTextColor(R.id.text, context.getResources().getColor(R.color.black));

            n.contentView = contentView;
            // The |= keeps whatever defaults the builder set and adds lights, vibration and sound;
            // on API 26 and later the channel governs these instead.
            n.defaults |= Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
            notificationManager.notify(NotificationID, n);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resolves a drawable by name inside another installed package's resources. It returns null
     * when the package is missing or when no drawable has that name, because the identifier is
     * then 0. The resource must be a bitmap drawable for the cast to succeed.
     */
    public Bitmap getBitmapFromPackage(String packageName, String strName) {

        Bitmap bmp = null;
        try {
            PackageManager manager = context.getPackageManager();

            Resources resources = manager.getResourcesForApplication(packageName);

            int resID = resources.getIdentifier(strName, "drawable", packageName);

            Log.d("tag", "resID = " + resID);
            if (resID != 0) {

                Drawable myDrawBitmap = resources.getDrawable(resID);
                bmp = ((BitmapDrawable) myDrawBitmap).getBitmap();
            }
            Log.d("tag", "resID = " + resID);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }

        return bmp;
    }


    @Override
    public void onReceive(final Context context, Intent intent) {
        // Kept in the field so showNotification, getBitmapFromPackage and ThemeSetupTask can reach
        // it after this call returns.
        this.context = context;

        try {

            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {

                // Package broadcasts carry a package: URI, so package:com.example.app yields
                // com.example.app here.
                String packageName = intent.getData().getEncodedSchemeSpecificPart();
                DatabaseManager db = DatabaseManager.getInstance().init(context);
                db.open();
                // sqlEscapeString quotes the name and doubles any embedded quotes, giving a where
                // clause such as packagename='com.example.app'.
                db.delete("getapppackage", "packagename=" + DatabaseUtils.sqlEscapeString(packageName));
                db.close();


                AppLockDao mainDao = new AppLockDao(context);
                mainDao.open();
                mainDao.delete(packageName);
                mainDao.close();


                // A package counts as a theme when its name contains the theme_packagename string
                // resource as a substring.
                if (packageName.contains(context.getResources().getString(R.string.theme_packagename))) {


                    ThemeItem item = new ThemeItem();
                    Type type = new TypeToken<List<ThemeItem>>() {
                    }.getType();
                    // An empty stored string means no theme list has been saved yet, so a removal
                    // has nothing to update.
                    if (!ThemeStore.load(context).equals("")) {
                        themeList = gson.fromJson(ThemeStore.load(context), type);
                        item.setPackageName(packageName);
                        // The probe item carries only the package name, so whether it matches
                        // depends on how ThemeItem.equals compares items.
                        int index = themeList.indexOf(item);
                        if (index != -1) {
                            // Swaps in a copy flagged not installed with the same image, name,
                            // package and type; removing and re-adding at the same index keeps the
                            // list order.
                            item = new ThemeItem();
                            item.setInstalled(false);
                            item.setImageName(themeList.get(index).getImageName());
                            item.setName(themeList.get(index).getName());
                            item.setPackageName(themeList.get(index).getPackageName());
                            item.setType(themeList.get(index).getType());
                            themeList.remove(index);
                            themeList.add(index, item);
                        }


                        ThemeStore.save(context, gson.toJson(themeList));
                    }

                    // If the removed theme was the selected one, ThemeSetupTask switches the
                    // selection back to the built-in default.
                    if (AppUtils.getPrefValue(context, "theme_type").equals(packageName)) {
                        new ThemeSetupTask(packageName).execute();
                    }
                }
            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {


                final String packageName = intent.getData().getEncodedSchemeSpecificPart();
                // Falls back to the package name when the label lookup below fails.
                String app_name = packageName;


                PackageManager pm = context.getPackageManager();
                ApplicationInfo ai;
                Drawable icon;
                try {
                    ai = pm.getApplicationInfo(packageName, 0);
                    icon = context.getPackageManager().getApplicationIcon(ai);
                    app_name = (String) context.getPackageManager().getApplicationLabel(ai);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                Intent main = new Intent(Intent.ACTION_MAIN);
                main.addCategory(Intent.CATEGORY_HOME);

                // Resolving MAIN with CATEGORY_HOME gives the default launcher's package, so the
                // launcher itself is never recorded in AppLockDao.
                if (!packageName.equals(context.getPackageManager().resolveActivity(main, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName)) {

                    try {
                        AppLockDao mainDao = new AppLockDao(context);
                        mainDao.open();
                        Cursor cursor = mainDao.getApp(packageName);
                        // A row is inserted when no row exists or when the stored packagename is
                        // null. Apostrophes in the label become '^', so "Chef's Notes" is stored
                        // as "Chef^s Notes".
                        if (cursor != null && cursor.moveToFirst()) {

                            String pkgname = cursor.getString(cursor.getColumnIndexOrThrow("packagename"));
                            if (pkgname == null) {
                                mainDao.insert(packageName, "0", app_name.replaceAll("'", "^"), "1");
                            }
                            cursor.close();
                        } else {
                            if (cursor != null) {
                                cursor.close();
                            }
                            mainDao.insert(packageName, "0", app_name.replaceAll("'", "^"), "1");
                        }
                        mainDao.close();
                    } catch (Exception ex) {

                    }
                }


                if (packageName.contains(context.getResources().getString(R.string.theme_packagename))) {


                    ThemeItem item = new ThemeItem();

                    Type type = new TypeToken<List<ThemeItem>>() {
                    }.getType();

                    if (!ThemeStore.load(context).equals("")) {
                        themeList = gson.fromJson(ThemeStore.load(context), type);


                        item.setPackageName(packageName);

                        int index = themeList.indexOf(item);
                        // A known theme is flagged installed again in place; an unknown one is
                        // appended only if its package really contains a drawable named banner.
                        if (index != -1) {


                            item = new ThemeItem();
                            item.setInstalled(true);
                            item.setImageName(themeList.get(index).getImageName());
                            item.setName(themeList.get(index).getName());
                            item.setPackageName(themeList.get(index).getPackageName());
                            item.setType(themeList.get(index).getType());

                            themeList.remove(index);
                            themeList.add(index, item);
                        } else {
                            item = new ThemeItem();
                            item.setInstalled(true);
                            item.setImageName("banner");
                            item.setName(app_name);
                            item.setType("1");
                            item.setPackageName(packageName);
                            if (getBitmapFromPackage(packageName, "banner") != null) {
                                themeList.add(item);
                            }
                        }


                        // The list is saved even when nothing was appended, so the stored JSON
                        // always reflects the freshly parsed list.
                        ThemeStore.save(context, gson.toJson(themeList));


                    } else {

                        // With no saved list, it starts a new one holding an entry for this app
                        // itself, typed "0" and named default, then adds the new theme under the
                        // same banner check.
                        themeList = new ArrayList<>();

                        ThemeItem themeItem = new ThemeItem();
                        themeItem.setPackageName(context.getPackageName());
                        themeItem.setType("0");
                        themeItem.setName("default");
                        themeItem.setImageName(context.getString(android.R.string.cancel));
                        themeItem.setInstalled(true);
                        themeList.add(themeItem);


                        item = new ThemeItem();
                        item.setInstalled(true);
                        item.setImageName("banner");
                        item.setName(app_name);
                        item.setType("1");
                        item.setPackageName(packageName);
                        if (getBitmapFromPackage(packageName, "banner") != null) {
                            themeList.add(item);
                        }

                        ThemeStore.save(context, gson.toJson(themeList));
                    }
                }


                // The overlay prompt needs every condition: another app, a pin set,
                // new_app_reminder at 0, API 23 or later, overlay permission granted, and a
                // non-theme package. Below API 23 no prompt is shown.
                if (!packageName.equalsIgnoreCase(context.getPackageName())) {
                    if (!AppUtils.getPrefString(context, "pin").equals(""))
                        if (AppUtils.getIntPref(context, "new_app_reminder") == 0)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (Settings.canDrawOverlays(context)) {
                                    if (!packageName.contains(context.getResources().getString(R.string.theme_packagename))) {


                                        Intent i = new Intent(context, AppInstalledDialogService.class);
                                        i.putExtra("package_name", packageName);
                                        i.putExtra("app_name", app_name);
                                        context.startService(i);
                                    }

                                }
                            }
                }


                // When app_install_alert is 1, every install of another app posts the alert unless
                // this app's own activity is on top.
                if (AppUtils.getIntPref(context, "app_install_alert") == 1) {

                    if (!packageName.equals(context.getPackageName())) {

                        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        // The first in the list of RunningTasks is always the foreground task.
                        ActivityManager.RunningTaskInfo foregroundTaskInfo = null;
                        // Since API 21, getRunningTasks returns at least the caller's own tasks,
                        // so the top entry is checked only to see whether this app is in front.
                        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
                        if (taskList != null && taskList.size() > 0) {
                            foregroundTaskInfo = taskList.get(0);
                        }

                        ComponentName topActivity;
                        if (foregroundTaskInfo != null) {
                            topActivity = foregroundTaskInfo.topActivity;
                            if (topActivity != null && topActivity.getPackageName().equalsIgnoreCase(context.getPackageName())) {
                                // Returning here skips only the notification, since nothing else
                                // follows in this branch.
                                return;
                            }
                        }

                        // The fixed id 12 makes each install alert replace the previous one; for
                        // example, the title reads "Maps is safe" and the body reads "Protected
                        // by" followed by this app's name.
                        showNotification("Protected by " + context.getResources().getString(R.string.app_name), app_name + " is safe", "hello", 12);
                    }
                }


            } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // startForegroundService on API 26 and later requires AppService1 to call
                        // startForeground shortly after it starts.
                        context.startForegroundService(new Intent(context, AppService1.class));
                    } else {
                        context.startService(new Intent(context, AppService1.class));
                    }

                    // Scheduled after the first start, so the alarm keeps starting AppService1
                    // from then on.
                    AppInstallNotifyReceiver.scheduleRepeatingAlarm(context);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Resets the theme choice to the built-in default on a background thread. It points theme_type
     * at this app's own package, stores the applock_0 resource id as selected_theme, and stores
     * that resource's entry name as the wallpaper name. As an inner class it reads the receiver's
     * context field, which onReceive must already have set.
     */
    public class ThemeSetupTask extends AsyncTask<Void, String, Void> {

        String packageName;

        public ThemeSetupTask(String packageName) {
            this.packageName = packageName;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected Void doInBackground(Void... params) {
            AppUtils.setPrefValue(context, "theme_type", context.getPackageName());
            new PrefsHelper(context).putInt("selected_theme", R.drawable.applock_0);
            AppUtils.setString(context, "wallpapaer_name", context.getResources().getResourceEntryName(R.drawable.applock_0));


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }
}
