/*
 * Wraps User Messaging Platform consent state in one shared instance. requestConsent first
 * refreshes consent information. It then calls the caller's success hook and lets the platform
 * show the consent form only if one is required. A refresh failure and the form result both reach
 * the same result listener. canRequestAds and the privacy-options methods read the same
 * ConsentInformation, so they reflect the last refresh.
 */
package lockscreen.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentManager {

    private static ConsentManager instance = null;
    private final ConsentInformation consentInfo;

    private ConsentManager(Context context) {
        this.consentInfo = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * Created lazily and not synchronized. The context from the first call is kept, and later
     * contexts are ignored.
     */
    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    public boolean canRequestAds() {
        return consentInfo.canRequestAds();
    }

    public interface ConsentCallback {
        void onSuccess();
    }

    public interface ConsentResultListener {
        void onResult(FormError formError);
    }

    /**
     * If an exception is thrown while starting the request, it is printed and dropped, and neither
     * callback runs.
     */
    public void requestConsent(Activity activity, ConsentCallback callback, ConsentResultListener resultCallback) {
        try {
            ConsentRequestParameters params = new ConsentRequestParameters.Builder().setConsentDebugSettings(null).build();

            consentInfo.requestConsentInfoUpdate(
                    activity,
                    params,
                    () -> requestConsentInternal(callback, activity, resultCallback),
                    (formError) -> dispatchError(resultCallback, formError)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void requestConsentInternal(
            ConsentCallback callback,
            Activity activity,
            ConsentResultListener resultListener
    ) {
        // The success hook runs as soon as the information update succeeds, before any consent
        // form is shown or dismissed.
        if (callback != null) {
            callback.onSuccess();
        }
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> dispatchResult(resultListener, formError));
    }

    private static void dispatchError(ConsentResultListener resultListener, FormError formError) {
        resultListener.onResult(formError);
    }

    private static void dispatchResult(ConsentResultListener resultListener, FormError formError) {
        resultListener.onResult(formError);
    }

    /**
     * Returns true only when the platform reports the privacy options entry point as REQUIRED. Any
     * other status returns false.
     */
    public boolean isPrivacyOptionsRequired() {
        return consentInfo.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public void showPrivacyForm(Activity activity, ConsentForm.OnConsentFormDismissedListener onFormDismissed) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onFormDismissed);
    }
}
