// Stand-in for UMP's ConsentInformation (not served here): consent is not required here, so ads
// may be requested (they then fail to load: no network) and no privacy options are required unless
// privacyOptionsRequired is set.
package com.google.android.ump;

import android.app.Activity;

public final class ConsentInformation {
    // what getPrivacyOptionsRequirementStatus answers; a test may set it to "required"
    public static boolean privacyOptionsRequired = false;

    ConsentInformation() {
    }

    public boolean canRequestAds() {
        return true;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return privacyOptionsRequired ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    public enum PrivacyOptionsRequirementStatus {
        NOT_REQUIRED, REQUIRED
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
