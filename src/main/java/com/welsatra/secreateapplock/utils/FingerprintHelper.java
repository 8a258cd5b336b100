package com.welsatra.secreateapplock.utils;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

// fingerprint scan without UI (the lock views run in an overlay), platform FingerprintManager
public class FingerprintHelper {
    private static FingerprintHelper instance;

    Context context;
    CancellationSignal cancellationSignal;

    public interface FingerprintCallback {
        void onError(int errorCode, String message);

        void onSuccess();

        void onFailed();
    }

    private FingerprintHelper(Context context) {
        this.context = context;
    }

    public static synchronized FingerprintHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new FingerprintHelper(appContext);
        }
        return instance;
    }

    // sensor present and a finger enrolled
    public static boolean isAvailable(Context context) {
        try {
            FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        } catch (Exception e) {
            return false;
        }
    }

    public void startListening(final FingerprintCallback callback) {
        stopListening();
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        cancellationSignal = new CancellationSignal();
        manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                callback.onError(errorCode, String.valueOf(errString));
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                callback.onSuccess();
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onFailed();
            }
        }, null);
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
