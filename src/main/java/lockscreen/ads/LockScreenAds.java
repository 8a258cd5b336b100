/*
 * Chooses and shows lock-screen ads: per-screen banners, a full-screen native ad, and native ads
 * for the PIN and pattern pages. Ad unit ids live in static fields. setBannerIds and setNativeIds
 * overwrite them, while the IfEmpty variants fill only blank slots, so ids must be set before any
 * show call. Each show method first checks consent through ConsentManager and connectivity through
 * AdConfig. It then loads through AdsManager or, for the listener variant, hands off to
 * NativeAdLoader. When a check fails the ad view is hidden and, for native ads, fallbackImage is
 * shown instead.
 */
package lockscreen.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ads.control.ads.bannerAds.AperoBannerAdView;
import com.customlibraries.loadads.AdLayouts;
import com.facebook.shimmer.ShimmerFrameLayout;

import adsdk.AdsCallback;
import adsdk.AdsManager;

import admodel.AdLoadError;
import admodel.NativeAdHolder;

public class LockScreenAds {
    private static String tag = "f";

    public interface LoadedListener {
        void onAdLoaded();
    }

    private static String mainScreenBannerId;
    private static String listAppBannerId;
    private static String evneMexBannerId;
    private static String videoVaultBannerId;
    private static String changeBgBannerId;
    private static String hackAttemptBannerId;
    private static String changeAppIconBannerId;
    private static String changeEmailBannerId;
    private static String albumSelectBannerId;
    private static String imageSelectBannerId;
    private static String fullScreenBannerId;
    private static String confirmEmailBannerId;
    private static String settingsBannerId;

    private static String interstitialId;
    private static String pinNativeId;
    private static String patternNativeId;

    /**
     * Holds the full-screen native ad between calls. It is set by the preload or by a successful
     * live load, and cleared only by clearPreloadedAd, so once set it is reused by every later
     * showFullScreenAd call.
     */
    private static NativeAdHolder preloadedAd;

    /**
     * Without consent, both views are hidden. With consent, a stored ad is rendered immediately;
     * otherwise a live load is started into the same views.
     */
    public static void showFullScreenAd(Activity activity, FrameLayout frameLayout, ShimmerFrameLayout shimmerLayout) {
        try {
            ConsentManager consent = ConsentManager.getInstance(activity);
            if (consent.canRequestAds()) {
                if (hasPreloadedAd()) {
                    showPreloadedAd(activity, frameLayout, shimmerLayout);
                } else {
                    loadPreloadedAd(activity, frameLayout, shimmerLayout);
                }
            } else {
                frameLayout.setVisibility(View.GONE);
                shimmerLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads with interstitialId into the full-screen native layout. The loaded ad is also stored
     * in preloadedAd, so the next call renders it without a new request. If offline or the load
     * fails, both the container and the shimmer are hidden.
     */
    private static void loadPreloadedAd(Activity activity, FrameLayout frameLayout, ShimmerFrameLayout shimmerLayout) {
        try {
            if (AdConfig.isNetworkConnected(activity)) {
                AdsManager adsHelper = AdsManager.getInstance();
                int layoutRes = AdLayouts.fullScreenNative;
                String adId = interstitialId;

                adsHelper.loadNativeAd(activity, adId, layoutRes, frameLayout, shimmerLayout, new AdsCallback() {
                    @Override
                    public void onAdFailedToLoad(AdLoadError adError) {
                        super.onAdFailedToLoad(adError);
                        frameLayout.setVisibility(View.GONE);
                        shimmerLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNativeAdLoaded(NativeAdHolder adLoaded) {
                        super.onNativeAdLoaded(adLoaded);
                        preloadedAd = adLoaded;
                    }
                });
            } else {
                frameLayout.setVisibility(View.GONE);
                shimmerLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each banner placement maps to its own id field. A placement with no branch leaves adId as an
     * empty string, which loadBanner treats as blank and hides the container.
     */
    public static void showBannerAd(Activity activity, AdPlacement placement, RelativeLayout bannerContainer, LoadedListener listener) {
        try {
            ConsentManager consent = ConsentManager.getInstance(activity);
            if (consent.canRequestAds() && AdConfig.isNetworkConnected(activity)) {
                bannerContainer.setVisibility(View.VISIBLE);
                String adId = "";
                // Example: BANNER_PHOTO_VAULT_PAGE reads evneMexBannerId.
                if (placement == AdPlacement.BANNER_MAIN_SCREEN_PAGE) {
                    adId = mainScreenBannerId;
                } else if (placement == AdPlacement.BANNER_LIST_APP_PAGE) {
                    adId = listAppBannerId;
                } else if (placement == AdPlacement.BANNER_PHOTO_VAULT_PAGE) {
                    adId = evneMexBannerId;
                } else if (placement == AdPlacement.BANNER_VIDEO_VAULT_PAGE) {
                    adId = videoVaultBannerId;
                } else if (placement == AdPlacement.BANNER_CHANGE_BG_PAGE) {
                    adId = changeBgBannerId;
                } else if (placement == AdPlacement.BANNER_HACK_ATTEMPT_PAGE) {
                    adId = hackAttemptBannerId;
                } else if (placement == AdPlacement.BANNER_CHANGE_APP_ICON_PAGE) {
                    adId = changeAppIconBannerId;
                } else if (placement == AdPlacement.BANNER_CHANGE_EMAIL_PAGE) {
                    adId = changeEmailBannerId;
                } else if (placement == AdPlacement.BANNER_ALBUM_SELECT_PAGE) {
                    adId = albumSelectBannerId;
                } else if (placement == AdPlacement.BANNER_IMAGE_SELECT_PAGE) {
                    adId = imageSelectBannerId;
                } else if (placement == AdPlacement.BANNER_FULL_SCREEN_PAGE) {
                    adId = fullScreenBannerId;
                } else if (placement == AdPlacement.BANNER_CONFIRM_EMAIL_PAGE) {
                    adId = confirmEmailBannerId;
                } else if (placement == AdPlacement.BANNER_SETTINGS_PAGE) {
                    adId = settingsBannerId;
                }

                // The container must actually be an AperoBannerAdView; otherwise this cast throws
                // and the catch below swallows the exception.
                loadBanner(activity, adId, (AperoBannerAdView) bannerContainer, listener);
            } else {
                bannerContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a background load only when consent allows and no ad is stored yet, so calls made
     * after one ad is stored start nothing. There is no network check and no failure handler, so a
     * failed preload just leaves preloadedAd null.
     */
    public static void preloadInterstitial(Activity activity) {
        try {
            ConsentManager consent = ConsentManager.getInstance(activity);
            if (consent.canRequestAds() && !hasPreloadedAd()) {
                AdsManager adsHelper = AdsManager.getInstance();
                String adId = interstitialId;
                int layoutRes = AdLayouts.fullScreenNative;

                adsHelper.preloadNativeAd(activity, adId, layoutRes, new AdsCallback() {
                    @Override
                    public void onNativeAdLoaded(NativeAdHolder result) {
                        super.onNativeAdLoaded(result);
                        preloadedAd = result;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves only NATIVE_LOCK_PIN_PAGE and NATIVE_LOCK_PATTERN_PAGE. If offline or without
     * consent, the ad layout becomes INVISIBLE so it keeps its space, and fallbackImage is shown.
     */
    public static void showNativeLockAd(Activity activity, AdPlacement placement, boolean isHeader, RelativeLayout adLayout, ShimmerFrameLayout shimmerLayout, FrameLayout adContainer, ImageView fallbackImage) {
        try {
            ConsentManager consent = ConsentManager.getInstance(activity);
            if (consent.canRequestAds()) {
                if (AdConfig.isNetworkConnected(activity)) {
                    adLayout.setVisibility(View.VISIBLE);
                    fallbackImage.setVisibility(View.GONE);
                    String adId;
                    if (placement == AdPlacement.NATIVE_LOCK_PIN_PAGE) {
                        adId = pinNativeId;
                    } else if (placement == AdPlacement.NATIVE_LOCK_PATTERN_PAGE) {
                        adId = patternNativeId;
                    } else {
                        // Any other placement returns here with adLayout already made visible and
                        // the fallback hidden, and no load is started.
                        return;
                    }
                    loadNativeAd(activity, placement, isHeader, adId, adLayout, shimmerLayout, adContainer, fallbackImage);
                } else {
                    adLayout.setVisibility(View.INVISIBLE);
                    fallbackImage.setVisibility(View.VISIBLE);
                }
            } else {
                adLayout.setVisibility(View.INVISIBLE);
                fallbackImage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same consent, network and id checks as showNativeLockAd, plus the adsPaused flag.
     * It needs only a plain Context and renders through NativeAdLoader, which also reports ad
     * clicks to clickListener.
     */
    public static void showNativeAdWithListener(Context context, AdPlacement placement, boolean isHeader, RelativeLayout adLayout, ShimmerFrameLayout shimmerLayout, FrameLayout adContainer, ImageView fallbackImage, NativeAdLoader.AdClickListener clickListener) {
        try {
            ConsentManager consent = ConsentManager.getInstance(context);
            if (consent.canRequestAds()) {
                if (!AdConfig.adsPaused) {
                    if (AdConfig.isNetworkConnected(context)) {
                        adLayout.setVisibility(View.VISIBLE);
                        fallbackImage.setVisibility(View.GONE);
                        String adId;
                        if (placement == AdPlacement.NATIVE_LOCK_PIN_PAGE) {
                            adId = pinNativeId;
                        } else if (placement == AdPlacement.NATIVE_LOCK_PATTERN_PAGE) {
                            adId = patternNativeId;
                        } else {
                            return;
                        }
                        showNativeAdInContext(context, placement, isHeader, adId, adLayout, shimmerLayout, adContainer, fallbackImage, clickListener);
                    } else {
                        adLayout.setVisibility(View.INVISIBLE);
                        fallbackImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    adLayout.setVisibility(View.INVISIBLE);
                    fallbackImage.setVisibility(View.VISIBLE);
                }
            } else {
                adLayout.setVisibility(View.INVISIBLE);
                fallbackImage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Warms NativeAdLoader's single cache using the PIN id only. That cache is not keyed by id, so
     * a later pattern-page request can show the ad loaded for the PIN id.
     */
    public static void preloadNativeAd(Context context) {
        if (pinNativeId != null) {
            NativeAdLoader.getInstance(context).preloadAd(context, pinNativeId);
        }
    }

    public static void clearPreloadedAd() {
        preloadedAd = null;
    }

    public static boolean hasPreloadedAd() {
        return preloadedAd != null;
    }

    /**
     * A blank id (see AdConfig.isNullOrBlank) hides the banner without making a request. The
     * listener is called on both load and impression, so it can run more than once for one banner.
     */
    private static void loadBanner(Activity activity, String adId, AperoBannerAdView bannerAd, final LoadedListener listener) {
        try {
            if (!AdConfig.isNullOrBlank(adId)) {
                bannerAd.loadBanner(activity, adId, new AdsCallback() {
                    @Override
                    public void onAdFailedToLoad(AdLoadError adError) {
                        super.onAdFailedToLoad(adError);
                        bannerAd.setVisibility(View.GONE);
                        if (adError != null) {
                            Log.e("TAG", "LOAD_BANNER_AD >>> LOCK_SCREEN >>> FAILED_TO_LOAD >>> " + adError.getMessage());
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    }
                });
            } else {
                bannerAd.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the stored ad's NativeAd in a fresh holder with the full-screen layout and passes it
     * to AdsManager to render into frameLayout. The stored holder is left in place.
     */
    private static void showPreloadedAd(Activity activity, FrameLayout frameLayout, ShimmerFrameLayout shimmerLayout) {
        try {
            AdsManager adsHelper = AdsManager.getInstance();
            NativeAdHolder adHolder = new NativeAdHolder(AdLayouts.fullScreenNative, preloadedAd.getNativeAd());
            adsHelper.populateNativeAd(activity, adHolder, frameLayout, shimmerLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isHeader selects AdLayouts.headerNative when true and AdLayouts.standardNative when false.
     * On success the layout is made visible and the fallback hidden. On failure the ad id and
     * error are logged, the layout turns INVISIBLE and fallbackImage is shown.
     */
    private static void loadNativeAd(Activity activity, AdPlacement placement, boolean isHeader, String adId, RelativeLayout adLayout, ShimmerFrameLayout shimmerLayout, FrameLayout adContainer, ImageView fallbackImage) {
        try {
            int layoutRes = isHeader ? AdLayouts.headerNative : AdLayouts.standardNative;
            AdsManager adsHelper = AdsManager.getInstance();

            adsHelper.loadNativeAd(activity, adId, layoutRes, adContainer, shimmerLayout, new AdsCallback() {
                @Override
                public void onNativeAdLoaded(NativeAdHolder result) {
                    super.onNativeAdLoaded(result);
                    adLayout.setVisibility(View.VISIBLE);
                    fallbackImage.setVisibility(View.GONE);
                }

                @Override
                public void onAdFailedToLoad(AdLoadError adError) {
                    super.onAdFailedToLoad(adError);
                    try {
                        if (adError != null) {
                            Log.e(tag, "FAILED_ADS_2 >>> LOCK_SCREEN  >>>  AD_ID >>> " + adId + " ERROR_MSG >>> " + adError.getMessage());
                        }
                        adLayout.setVisibility(View.INVISIBLE);
                        fallbackImage.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the ad id directly, with no placement lookup. adsPaused is checked here and again
     * inside NativeAdLoader.showAd, which also checks connectivity.
     */
    public static void showNativeAdInContext(Context context, AdPlacement placement, boolean isHeader, String adId, RelativeLayout adLayout, ShimmerFrameLayout shimmerLayout, FrameLayout adContainer, ImageView fallbackImage, NativeAdLoader.AdClickListener clickListener) {
        try {
            if (!AdConfig.adsPaused) {
                NativeAdLoader.getInstance(context).showAd(context, placement, isHeader, adId, adLayout, shimmerLayout, adContainer, fallbackImage, clickListener);
            } else {
                adLayout.setVisibility(View.INVISIBLE);
                fallbackImage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites all thirteen banner ids, even with null or blank values. A blank id makes the
     * matching banner hide itself in loadBanner.
     */
    public static void setBannerIds(String mainScreenBanner, String listAppBanner, String evneMexBanner, String videoVaultBanner, String changeBgBanner, String hackAttemptBanner, String changeAppIconBanner, String changeEmailBanner, String albumSelectBanner, String imageSelectBanner, String fullScreenBanner, String confirmEmailBanner, String settingsBanner) {
        mainScreenBannerId = mainScreenBanner;
        listAppBannerId = listAppBanner;
        evneMexBannerId = evneMexBanner;
        videoVaultBannerId = videoVaultBanner;
        changeBgBannerId = changeBgBanner;
        hackAttemptBannerId = hackAttemptBanner;
        changeAppIconBannerId = changeAppIconBanner;
        changeEmailBannerId = changeEmailBanner;
        albumSelectBannerId = albumSelectBanner;
        imageSelectBannerId = imageSelectBanner;
        fullScreenBannerId = fullScreenBanner;
        confirmEmailBannerId = confirmEmailBanner;
        settingsBannerId = settingsBanner;
    }

    /**
     * Overwrites the full-screen id and the two lock-page native ids unconditionally.
     */
    public static void setNativeIds(String interstitialAdId, String pinNativeAdId, String patternNativeAdId) {
        interstitialId = interstitialAdId;
        pinNativeId = pinNativeAdId;
        patternNativeId = patternNativeAdId;
    }

    /**
     * Fills only slots that are still blank, so earlier values win. A slot already holding a real
     * id keeps it, while a slot holding the text "null" or only spaces is replaced.
     */
    public static void setBannerIdsIfEmpty(String mainScreenBanner, String listAppBanner, String evneMexBanner, String videoVaultBanner, String changeBgBanner, String hackAttemptBanner, String changeAppIconBanner, String changeEmailBanner, String albumSelectBanner, String imageSelectBanner, String fullScreenBanner, String confirmEmailBanner, String settingsBanner) {
        if (AdConfig.isNullOrBlank(mainScreenBannerId)) {
            mainScreenBannerId = mainScreenBanner;
        }
        if (AdConfig.isNullOrBlank(listAppBannerId)) {
            listAppBannerId = listAppBanner;
        }
        if (AdConfig.isNullOrBlank(evneMexBannerId)) {
            evneMexBannerId = evneMexBanner;
        }
        if (AdConfig.isNullOrBlank(videoVaultBannerId)) {
            videoVaultBannerId = videoVaultBanner;
        }
        if (AdConfig.isNullOrBlank(changeBgBannerId)) {
            changeBgBannerId = changeBgBanner;
        }
        if (AdConfig.isNullOrBlank(hackAttemptBannerId)) {
            hackAttemptBannerId = hackAttemptBanner;
        }
        if (AdConfig.isNullOrBlank(changeAppIconBannerId)) {
            changeAppIconBannerId = changeAppIconBanner;
        }
        if (AdConfig.isNullOrBlank(changeEmailBannerId)) {
            changeEmailBannerId = changeEmailBanner;
        }
        if (AdConfig.isNullOrBlank(albumSelectBannerId)) {
            albumSelectBannerId = albumSelectBanner;
        }
        if (AdConfig.isNullOrBlank(imageSelectBannerId)) {
            imageSelectBannerId = imageSelectBanner;
        }
        if (AdConfig.isNullOrBlank(fullScreenBannerId)) {
            fullScreenBannerId = fullScreenBanner;
        }
        if (AdConfig.isNullOrBlank(confirmEmailBannerId)) {
            confirmEmailBannerId = confirmEmailBanner;
        }
        if (AdConfig.isNullOrBlank(settingsBannerId)) {
            settingsBannerId = settingsBanner;
        }
    }

    /**
     * Applies the same fill-if-blank rule as setBannerIdsIfEmpty to the three native ids.
     */
    public static void setNativeIdsIfEmpty(String interstitialAdId, String pinNativeAdId, String patternNativeAdId) {
        if (AdConfig.isNullOrBlank(interstitialId)) {
            interstitialId = interstitialAdId;
        }
        if (AdConfig.isNullOrBlank(pinNativeId)) {
            pinNativeId = pinNativeAdId;
        }
        if (AdConfig.isNullOrBlank(patternNativeId)) {
            patternNativeId = patternNativeAdId;
        }
    }
}
