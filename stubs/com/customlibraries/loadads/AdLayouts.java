// Stand-in for the ads module's AdLayouts (not served here): the module's native-ad layouts.
// They are only inflated for a loaded ad, which never exists here, so they stay 0.
package com.customlibraries.loadads;

public class AdLayouts {
    public static int fullScreenNative, headerNative, standardNative;
}
