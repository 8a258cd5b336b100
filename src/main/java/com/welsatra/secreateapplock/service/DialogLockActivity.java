/*
 * Shows a prompt offering to lock an app whose package and name arrive as intent extras, along
 * with its icon and label. Choosing lock records the package with flag "1" in two stores. First a
 * row is inserted into the getapppackage table through DatabaseManager, then a lock flag is set
 * through AppLockDao, and each store is opened, written and closed in turn. Either button then
 * closes the task.
 */
package com.welsatra.secreateapplock.service;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welsatra.secreateapplock.R;
import com.bumptech.glide.Glide;

import database.AppLockDao;
import n3.DatabaseManager;

public class DialogLockActivity extends AppCompatActivity {
    String appName, packageName;
    String tag = getClass().getSimpleName();
    TextView laterButton,lockButton, appNameView;
    ImageView iconView;
    Intent launchIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailogue_addmessage);

        laterButton = findViewById(R.id.tvlater);
        lockButton = findViewById(R.id.tvlovck);
        appNameView = findViewById(R.id.tvAppNmae);
        iconView = findViewById(R.id.iv_icon);

        launchIntent = getIntent();

        if (launchIntent != null) {
            appName = launchIntent.getStringExtra("app_name");
            packageName = launchIntent.getStringExtra("package_name");

            if (packageName != null) {
                try {
                    // If the package is not installed, NameNotFoundException is swallowed and the
                    // icon view keeps whatever the layout gave it.
                    ApplicationInfo ai = getPackageManager().getApplicationInfo(packageName, 0);
                    Drawable drawable = getPackageManager().getApplicationIcon(ai);
                    Glide.with(DialogLockActivity.this).load(drawable).into(iconView);
                } catch (PackageManager.NameNotFoundException e) {
                }
            }

            // A missing name leaves the label's text from the layout in place.
            if (appName != null) {
                appNameView.setText(appName);

            }

        }

        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentValues cv = new ContentValues();
                // String.valueOf turns a null package into the text "null", so a row is still
                // inserted.
                cv.put("packagename", String.valueOf(packageName));
                cv.put("flag", "1");
                DatabaseManager mManager = DatabaseManager.getInstance().init(DialogLockActivity.this);
                mManager.open();
                mManager.insert("getapppackage", cv);
                mManager.close();
                AppLockDao appLockDao = new AppLockDao(DialogLockActivity.this);
                appLockDao.open();
                appLockDao.setLockFlag(packageName, "1");
                appLockDao.close();
                // finishAffinity finishes this activity and any below it in the task that share
                // its affinity.
                finishAffinity();
            }
        });

        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finishAffinity();
            }
        });
    }
}
