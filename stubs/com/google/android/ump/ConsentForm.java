// Stand-in for UMP's ConsentForm (not served here): only its dismissed-listener is used.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
