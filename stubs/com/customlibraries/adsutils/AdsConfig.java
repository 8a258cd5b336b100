// Stand-in for the ads module's AdsConfig switch (not served here): whether its ads are enabled.
package com.customlibraries.adsutils;

public class AdsConfig {
    public static boolean state = true;

    public static void setEnabled(boolean enabled) {
        state = enabled;
    }
}
