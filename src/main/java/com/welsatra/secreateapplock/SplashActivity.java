/*
 * Waits 100 ms on the main looper, then opens either the PIN or the pattern setup screen, chosen
 * by the launching intent's "isPin" extra, and finishes itself.
 */
package com.welsatra.secreateapplock;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.miralio.activity.SettingPatternLockActivity;

public class SplashActivity extends AppCompatActivity {

    /**
     * Builds an explicit intent for the PIN setup activity, marked with the same FROM_SERVICE
     * extra as the pattern intent.
     */
    public final Intent createPinIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("OverlayActivity.FROM_SERVICE", true);
        intent.setComponent(new ComponentName("com.welsatra.secreateapplock", SettingLockActivityPin.class.getName()));
        return intent;
    }

    public final Intent createPatternIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("OverlayActivity.FROM_SERVICE", true);
        intent.setComponent(new ComponentName("com.welsatra.secreateapplock", SettingPatternLockActivity.class.getName()));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                // A missing "isPin" extra defaults to false, so the pattern screen is the
                // fallback.
                if (getIntent().getBooleanExtra("isPin", false)) {
                    intent = createPinIntent();
                } else {
                    intent = createPatternIntent();
                }
                startActivity(intent);

                // Finishing here keeps Back from returning to the splash screen after setup opens.
                finish();
            }
        }, 100L);
    }
}
