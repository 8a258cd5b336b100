// Stand-in for the ads module's AdLoadListener (not served here): the result of a banner load.
// Each caller implements only one of onAdFailed / onAdClosed, so those two have empty defaults.
package com.customlibraries.loadads;

public interface AdLoadListener {
    void onAdLoaded(Object ad);

    void onAdError(String error);

    default void onAdFailed() {
    }

    default void onAdClosed() {
    }
}
