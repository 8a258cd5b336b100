package com.welsatra.secreateapplock;

import android.os.Bundle;
import android.widget.CheckBox;

import com.welsatra.secreateapplock.utils.PrefsHelper;

public class AppIconHideActivity extends BaseActivity {

    PrefsHelper prefs;

    private void onHideChanged(boolean hide) {
        prefs.putInt("hide_app_icon", hide ? 1 : 0);
        ChangeAppIconActivity.applyIcon(this, prefs.getInt("app_icon", 0), !hide);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_icon_hide);
        prefs = new PrefsHelper(this);
        CheckBox hideCheckBox = findViewById(R.id.chkHideIcon);
        hideCheckBox.setChecked(prefs.getInt("hide_app_icon", 0) == 1);
        hideCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onHideChanged(isChecked));
    }
}
