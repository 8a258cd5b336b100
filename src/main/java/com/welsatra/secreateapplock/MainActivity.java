package com.welsatra.secreateapplock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.evnemex.IntruderFragment;

import com.welsatra.secreateapplock.receiver.AppLockBroadCast;

public class MainActivity extends BaseActivity {

    public static TextView photoTitle;
    public static TextView videoTitle;

    LinearLayout menuLayout;

    private void openScreen(Class<?> screen) {
        startActivity(new Intent(this, screen));
    }

    private void openHiddenEyes(View view) {
        menuLayout.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new IntruderFragment(this))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            menuLayout.setVisibility(View.VISIBLE);
            getSupportActionBar().setTitle(getString(R.string.app_name));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));

        // starts the lock service and registers the install receiver
        sendBroadcast(new Intent(this, AppLockBroadCast.class));

        menuLayout = findViewById(R.id.loutMenu);
        photoTitle = findViewById(R.id.tvPhotoVault);
        videoTitle = findViewById(R.id.tvVideoVault);

        findViewById(R.id.tvAppLock).setOnClickListener(view -> openScreen(ListAppActivity.class));
        photoTitle.setOnClickListener(view -> openScreen(EvneMexActivity.class));
        videoTitle.setOnClickListener(view -> openScreen(VideoVaultActivity.class));
        findViewById(R.id.tvHiddenEyes).setOnClickListener(view -> openHiddenEyes(view));
        findViewById(R.id.tvChangeBackground).setOnClickListener(view -> openScreen(ChangeBackgroundActivity.class));
        findViewById(R.id.tvSettings).setOnClickListener(view -> openScreen(SettingActivity.class));
        findViewById(R.id.tvNotes).setOnClickListener(view -> openScreen(NotesActivity.class));
    }
}
