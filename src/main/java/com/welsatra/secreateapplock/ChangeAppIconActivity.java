package com.welsatra.secreateapplock;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welsatra.secreateapplock.utils.PrefsHelper;

public class ChangeAppIconActivity extends BaseActivity {

    // launcher activity-aliases of SplashScreenActivity, in the order of the radio buttons
    static final String[] ICON_ALIASES = {
            "com.welsatra.secreateapplock.LauncherDefault",
            "com.welsatra.secreateapplock.LauncherIcon1",
            "com.welsatra.secreateapplock.LauncherIcon2"
    };

    PrefsHelper prefs;

    static void applyIcon(Context context, int index, boolean visible) {
        PackageManager pm = context.getPackageManager();
        for (int i = 0; i < ICON_ALIASES.length; i++) {
            int state = (i == index && visible) ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            pm.setComponentEnabledSetting(new ComponentName(context, ICON_ALIASES[i]), state, PackageManager.DONT_KILL_APP);
        }
    }

    private void onIconChecked(RadioGroup group, int checkedId) {
        int index = group.indexOfChild(group.findViewById(checkedId));
        prefs.putInt("app_icon", index);
        applyIcon(this, index, prefs.getInt("hide_app_icon", 0) == 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_app_icon);
        prefs = new PrefsHelper(this);
        RadioGroup iconGroup = findViewById(R.id.rgAppIcon);
        ((RadioButton) iconGroup.getChildAt(prefs.getInt("app_icon", 0))).setChecked(true);
        iconGroup.setOnCheckedChangeListener((group, checkedId) -> onIconChecked(group, checkedId));
    }
}
