/*
 * Shows the permission settings layout as a simple screen that closes when either of two views is
 * tapped. Tapping iv_right or the lout_top area finishes the activity and returns to the screen
 * that opened it.
 */
package com.welsatra.secreateapplock;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

public class SettingPermissionActivity extends BaseActivity {
    @Override
    @SuppressLint({"SourceLockedOrientationActivity"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_permission);
        try {
            // Portrait is requested on every API level except 26 (O), where the call is skipped;
            // any failure to set orientation is only logged.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.iv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingPermissionActivity.this.finish();
            }
        });
        findViewById(R.id.lout_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingPermissionActivity.this.finish();
            }
        });
    }
}
