// Stand-in for the Quabebex SDK's measurement triggers (not served here).
package com.quabebex.client;

public enum TgSdkLocationTrigger {
    CURRENT_LOCATION
}
