// Stand-in for the ads module's AdsHelper (not served here): no network here, so every banner load
// reports an error to the listener, and the app's own fallback runs.
package com.customlibraries.adsutils;

import android.app.Activity;
import android.widget.FrameLayout;

import com.customlibraries.loadads.AdLoadListener;
import com.facebook.shimmer.ShimmerFrameLayout;

public class AdsHelper {
    public static final String ADAPTIVE_BANNER = "adaptive_banner";

    public static void loadBanner(Activity activity, String bannerType, FrameLayout adContainer, FrameLayout bannerFrame,
                                  ShimmerFrameLayout placeholder, String adId, AdLoadListener listener) {
        listener.onAdError("No network: banner " + adId + " not loaded");
    }
}
