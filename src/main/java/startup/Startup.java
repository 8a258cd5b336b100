package startup;

import android.app.Application;

import lockscreen.ads.AdConfig;

public class Startup {

    public static void init(Application application) {
        AdConfig.initAds(application, false);
    }
}
