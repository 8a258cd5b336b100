package com.welsatra.secreateapplock;

import android.os.Bundle;
import android.widget.TextView;

public class AboutusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        TextView versionText = findViewById(R.id.tvVersion);
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionText.setText(getString(R.string.version_name, versionName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
