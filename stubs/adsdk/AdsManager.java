// Stand-in for the ads SDK's AdsManager (not served here): no network here, so every native ad
// load reports failure to the callback, and the app shows its own fallback.
package adsdk;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import adconfig.AdsConfig;
import admodel.AdLoadError;
import admodel.NativeAdHolder;

public class AdsManager {
    private static final AdsManager instance = new AdsManager();
    private AdsConfig config;

    public static AdsManager getInstance() {
        return instance;
    }

    public void init(Application application, AdsConfig config, Boolean enableDebug) {
        this.config = config;
    }

    public void loadNativeAd(Activity activity, String adId, int layoutRes, FrameLayout adContainer, ShimmerFrameLayout shimmer, AdsCallback callback) {
        callback.onAdFailedToLoad(new AdLoadError("No network: native ad " + adId + " not loaded"));
    }

    public void preloadNativeAd(Activity activity, String adId, int layoutRes, AdsCallback callback) {
        callback.onAdFailedToLoad(new AdLoadError("No network: native ad " + adId + " not loaded"));
    }

    // Only reached with a loaded ad, which never exists here.
    public void populateNativeAd(Activity activity, NativeAdHolder nativeAd, FrameLayout adContainer, ShimmerFrameLayout shimmer) {
    }
}
