// Stand-in for the Apero ads library's AperoBannerAdView (not served here): a RelativeLayout that
// layouts can hold; no network here, so every banner load reports failure to the callback.
package com.ads.control.ads.bannerAds;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import adsdk.AdsCallback;
import admodel.AdLoadError;

public class AperoBannerAdView extends RelativeLayout {
    public AperoBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadBanner(Activity activity, String adId, AdsCallback callback) {
        callback.onAdFailedToLoad(new AdLoadError("No network: banner " + adId + " not loaded"));
    }
}
