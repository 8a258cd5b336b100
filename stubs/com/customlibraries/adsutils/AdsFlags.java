// Stand-in for the ads module's AdsFlags (not served here): whether a full-screen ad is showing.
package com.customlibraries.adsutils;

public class AdsFlags {
    public static boolean isAdShowing = false;
}
