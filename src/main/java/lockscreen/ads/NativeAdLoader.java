/*
 * Loads, caches and renders Google Mobile Ads native ads. showAd checks adsPaused and
 * connectivity, then calls requestAd. requestAd either renders the one cached ad immediately, or
 * shows a shimmer and loads a new ad. After each cached render, successful load or failed load, it
 * starts preloadAd, so the next call can be served from the cache. The cached NativeAd and the
 * click listener are static, so one cache and one pending listener are shared by every caller,
 * whatever the ad id or placement.
 */
package lockscreen.ads;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.customlibraries.loadads.AdLayouts;
import com.customlibraries.loadads.AdViewIds;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

public class NativeAdLoader {
    private static String tag = "d";
    /**
     * Created lazily in getInstance without locking. The first context passed is kept and used for
     * the connectivity check in showAd.
     */
    public static NativeAdLoader instance;
    private Context context;
    /**
     * At most one preloaded ad waits here. It is consumed by the next requestAd and replaced each
     * time a preload finishes.
     */
    private static NativeAd nativeAd;

    /**
     * Listener for a click on an ad shown from the cache. The preload's click handler calls it
     * once and then clears it.
     */
    private static AdClickListener clickListener;

    public interface AdClickListener {
        void onClick();
    }

    public NativeAdLoader(Context mContext) {
        context = mContext;
    }

    public void showAd(
            Context context,
            AdPlacement placement,
            boolean isHeader,
            String adId,
            RelativeLayout adLayout,
            ShimmerFrameLayout shimmerLayout,
            FrameLayout adContainer,
            ImageView fallbackImage,
            AdClickListener listener
    ) {
        // Connectivity is checked with the stored context, not the one passed in. The placement
        // argument is passed along, but requestAd does not read it.
        if (AdConfig.adsPaused || !AdConfig.isNetworkConnected(this.context)) {
            adLayout.setVisibility(View.INVISIBLE);
            fallbackImage.setVisibility(View.VISIBLE);
            return;
        }


        this.requestAd(context, placement, isHeader, adId, shimmerLayout, adContainer, new AdLoadCallback() {
            public void onFailure() {
                adLayout.setVisibility(View.INVISIBLE);
                fallbackImage.setVisibility(View.VISIBLE);
            }

            public void onSuccess() {
                adLayout.setVisibility(View.VISIBLE);
                fallbackImage.setVisibility(View.GONE);
            }
        }, listener);
    }


    public static NativeAdLoader getInstance(Context mContext) {
        if (NativeAdLoader.instance == null) {
            NativeAdLoader.instance = new NativeAdLoader(mContext);
        }
        return NativeAdLoader.instance;
    }

    /**
     * Destroys any ad still waiting before storing the new one, so when two preloads finish, only
     * the later result is kept.
     */
    private static void cacheNativeAd(NativeAd mNativeAd) {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        nativeAd = mNativeAd;
    }

    /**
     * The parameter shadows the static cache, so a freshly loaded ad is rendered directly without
     * being cached. removeAllViews ensures the frame holds only one ad view.
     */
    private void showNativeAd(Context context, boolean isHeader, FrameLayout frameLayout, ShimmerFrameLayout shimmerLayout, NativeAd nativeAd) {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);

            NativeAdView adView = isHeader ?
                    (NativeAdView) inflater.inflate(AdLayouts.headerNative, null) :
                    (NativeAdView) inflater.inflate(AdLayouts.standardNative, null);

            populateNativeAdView(nativeAd, adView, true);

            frameLayout.removeAllViews();
            frameLayout.addView(adView);

            toggleShimmer(shimmerLayout, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Loads a native ad in the background and caches it for the next request.
    public void preloadAd(Context context, String adId) {
            try {
                AdLoader.Builder builder = new AdLoader.Builder(context, adId);

                // Each ad this builder receives goes into the cache, not onto the screen.
                builder.forNativeAd(NativeAdLoader::cacheNativeAd);

                NativeAdOptions adOptions = new NativeAdOptions.Builder().build();
                builder.withNativeAdOptions(adOptions);

                AdLoader loader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        // The click is forwarded once per assignment made by requestAd. Later
                        // clicks on the same ad do nothing until requestAd sets the listener
                        // again.
                        if (clickListener != null) {
                            clickListener.onClick();
                            clickListener = null;
                        }
                    }
                }).build();

                loader.loadAd(new AdRequest.Builder().build());
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public void requestAd(
            Context context,
            AdPlacement placement,
            boolean isHeader,
            String adId,
            ShimmerFrameLayout shimmerLayout,
            FrameLayout frameLayout,
            AdLoadCallback callback,
            AdClickListener listener
    ) {
        try {
            // Assigned before the cache check, so a click on a cached ad, which is handled by the
            // preload's listener, reaches this caller.
            clickListener = listener;

            // Cache hit: renders with the chosen layout without a network request.
            if (nativeAd != null) {
                try {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    NativeAdView adView = isHeader ?
                            (NativeAdView) inflater.inflate(AdLayouts.headerNative, null) :
                            (NativeAdView) inflater.inflate(AdLayouts.standardNative, null);

                    populateNativeAdView(nativeAd, adView, true);

                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);

                    toggleShimmer(shimmerLayout, false);

                    if (callback != null) callback.onSuccess();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                nativeAd = null;  // a shown ad is not shown again
                preloadAd(context, adId);  // preload next ad
                // The cache reset and the next preload run even if rendering threw, so a cached ad
                // that fails to render is dropped and replaced.
                return;
            }

            // Cache miss: the shimmer stays visible while loading. Only the success path below
            // calls toggleShimmer to hide it.
            toggleShimmer(shimmerLayout, true);

            AdLoader.Builder builder = new AdLoader.Builder(context, adId);

            builder.forNativeAd(ad -> showNativeAd(context, isHeader, frameLayout, shimmerLayout, ad));

            NativeAdOptions options = new NativeAdOptions.Builder().build();
            builder.withNativeAdOptions(options);

            AdLoader loader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    // Unlike the cached path, this listener is the caller's own and is called on
                    // every click.
                    if (listener != null) {
                        listener.onClick();
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    try {
                        Log.e(tag, "ON_AD_FAILED_TO_LOAD_NATIVE >>> ALL_TYPE >>> AD_ID >>> " + adId + loadAdError.getCode());

                        if (callback != null) callback.onFailure();

                        Log.e(tag, "FAILED_ADS_2 >>> ALL_TYPE  >>>  AD_ID >>> " + adId +
                                " ERROR_MSG >>> " + loadAdError.getMessage() +
                                " CODE >>> " + loadAdError.getCode());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A failed live load still starts a preload for the same id, so the next
                    // request may be served from the cache.
                    preloadAd(context, adId);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    toggleShimmer(shimmerLayout, false);

                    if (callback != null) callback.onSuccess();

                    preloadAd(context, adId);  // preload next ad
                }
            }).build();

            loader.loadAd(new AdRequest.Builder().build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores a null shimmer layout. Showing starts the animation and makes the layout visible;
     * hiding stops the animation and sets the layout to GONE.
     */
    public void toggleShimmer(ShimmerFrameLayout shimmerLayout, boolean show) {
        if (shimmerLayout != null) {
            if (show) {
                shimmerLayout.startShimmer();
                shimmerLayout.setVisibility(View.VISIBLE);
            } else {
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asset views are looked up by AdViewIds and assigned before setNativeAd is called at the end.
     * The headline is set unconditionally, so the layout must contain it as a TextView. When
     * needMedia is false, media content is not set.
     */
    public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView, boolean needMedia) {
        try {
            adView.setMediaView(adView.findViewById(AdViewIds.media));
            adView.setHeadlineView(adView.findViewById(AdViewIds.headline));
            adView.setBodyView(adView.findViewById(AdViewIds.body));
            adView.setIconView(adView.findViewById(AdViewIds.icon));
            adView.setAdvertiserView(adView.findViewById(AdViewIds.advertiser));
            adView.setCallToActionView(adView.findViewById(AdViewIds.callToAction));

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

            if (needMedia) {
                adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
                adView.getMediaView().setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            // Each optional asset follows the same rule: an absent asset hides its view, and a
            // present asset fills and shows the view if the layout has one. Body and
            // call-to-action use INVISIBLE, keeping their space, while icon and advertiser use
            // GONE.
            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else if (adView.getBodyView() != null) {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else if (adView.getCallToActionView() != null) {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else if (adView.getIconView() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getAdvertiser() == null) {
                if (adView.getAdvertiserView() != null)
                    adView.getAdvertiserView().setVisibility(View.GONE);
            } else if (adView.getAdvertiserView() != null) {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getStarRating() == null) {
                if (adView.getStarRatingView() != null)
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else if (adView.getStarRatingView() != null) {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getPrice() == null) {
                if (adView.getPriceView() != null)
                    adView.getPriceView().setVisibility(View.INVISIBLE);
            } else if (adView.getPriceView() != null) {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }

            if (nativeAd.getStore() == null) {
                if (adView.getStoreView() != null)
                    adView.getStoreView().setVisibility(View.INVISIBLE);
            } else if (adView.getStoreView() != null) {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }

            // Registers the ad with the view once the asset views are bound. The whole method
            // shares one catch, so an exception earlier skips this call.
            adView.setNativeAd(nativeAd);

            // For video ads, playback restarts each time the video ends, so the video loops.
            VideoController videoController = nativeAd.getMediaContent().getVideoController();
            if (videoController.hasVideoContent()) {
                videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                        videoController.play();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Result hooks for requestAd. onSuccess runs after a cache render or a successful load;
     * onFailure runs only after a failed live load.
     */
    public interface AdLoadCallback {
        void onSuccess();

        void onFailure();
    }
}
