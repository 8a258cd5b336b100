package n3;

import android.content.Context;

import lockscreen.ads.AdConfig;

public class AdManager {
    Context context;

    public AdManager(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        return AdConfig.adsEnabled && !AdConfig.adsPaused;
    }
}
