/*
 * Runnable that loads the activity's app icon into its dot image view with Glide.
 */
package com.miralio.activity;

import com.bumptech.glide.Glide;

class IconLoader implements Runnable {
    private final SettingPatternLockActivity activity;

    IconLoader(SettingPatternLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Fields are read when run, not at construction, so later assignments take effect.
        Glide.with(activity).load(activity.appIcon).into(activity.dotImage);
    }
}
