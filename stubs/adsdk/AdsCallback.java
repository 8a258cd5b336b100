// Stand-in for the ads SDK's AdsCallback (not served here): the ad events; callers override
// the ones they need.
package adsdk;

import admodel.AdLoadError;
import admodel.NativeAdHolder;

public class AdsCallback {
    public void onAdFailedToLoad(AdLoadError error) {
    }

    public void onNativeAdLoaded(NativeAdHolder nativeAd) {
    }

    public void onAdLoaded() {
    }

    public void onAdImpression() {
    }
}
