// Stand-in for the ads module's AdsUtils (not served here): the same banner load as AdsHelper.
package com.customlibraries.adsutils;

import android.app.Activity;
import android.widget.FrameLayout;

import com.customlibraries.loadads.AdLoadListener;
import com.facebook.shimmer.ShimmerFrameLayout;

public class AdsUtils {
    public static String bannerType = AdsHelper.ADAPTIVE_BANNER;

    public static void loadBanner(Activity activity, String bannerType, FrameLayout adContainer, FrameLayout bannerFrame,
                                  ShimmerFrameLayout placeholder, String adId, AdLoadListener listener) {
        AdsHelper.loadBanner(activity, bannerType, adContainer, bannerFrame, placeholder, adId, listener);
    }
}
