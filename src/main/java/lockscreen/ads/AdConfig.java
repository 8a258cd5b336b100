/*
 * Holds process-wide ad flags and small helpers that the other ad classes call: starting the ad
 * SDK, switching app-open ads on or off, checking whether text is a usable ad unit id, and
 * checking connectivity. Its static fields are shared by every caller without locking.
 */
package lockscreen.ads;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.customlibraries.loadads.AppOpenManager;

import adconfig.AdsConfig;
import adsdk.AdsManager;

public class AdConfig {
    public static boolean adsEnabled = true;
    public static boolean adsPaused = false;
    public static boolean bannerRequested = false;
    public static boolean nativeRequested = false;

    public static void setAppOpenEnabled(boolean enabled) {
        try {
            AppOpenManager.enabled = enabled;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Debug builds use the "develop" environment and all others use "production". Any exception
     * during SDK setup is printed and swallowed, so startup continues without ads.
     */
    public static void initAds(Application application, boolean isDebug) {
        try {
            String environment = isDebug ? "develop" : "production";

            AdsConfig options = new AdsConfig(application, 0, environment);
            AdsManager.getInstance().init(application, options, Boolean.FALSE);

            com.ads.control.admob.Admob.getInstance().setDisableAdResumeWhenClickAds(true);
            com.ads.control.admob.Admob.getInstance().setOpenActivityAfterShowInterAds(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts as blank: null, empty, whitespace-only, and the literal text "null" after trimming,
     * so " null " returns true.
     */
    public static boolean isNullOrBlank(String text) {
        return text == null
                || text.equals("")
                || text.trim().equals("null")
                || text.trim().length() == 0;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When there is no active network this returns null, which counts as not connected.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void resetFlags() {
        AdConfig.bannerRequested = false;
        AdConfig.nativeRequested = false;
    }

}
