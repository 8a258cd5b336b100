// Stand-in for the ads module's AppOpenManager (not served here): the app-open ad switch.
package com.customlibraries.loadads;

public class AppOpenManager {
    public static boolean enabled = true;
}
