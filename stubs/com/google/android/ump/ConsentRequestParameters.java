// Stand-in for UMP's ConsentRequestParameters (not served here): the consent request options.
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        // The app passes null (no debug settings).
        public Builder setConsentDebugSettings(Object debugSettings) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
