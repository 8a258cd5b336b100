// Stand-in for the Apero ads library's Admob settings singleton (not served here): keeps the two
// switches the app sets.
package com.ads.control.admob;

public class Admob {
    private static final Admob instance = new Admob();
    public boolean disableAdResumeWhenClickAds;
    public boolean openActivityAfterShowInterAds;

    public static Admob getInstance() {
        return instance;
    }

    public void setDisableAdResumeWhenClickAds(boolean disable) {
        disableAdResumeWhenClickAds = disable;
    }

    public void setOpenActivityAfterShowInterAds(boolean open) {
        openActivityAfterShowInterAds = open;
    }
}
