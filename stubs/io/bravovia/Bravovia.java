// Stand-in for the Bravovia data SDK core (not served here): keeps the consent the app gives it.
package io.bravovia;

import android.content.Context;

public final class Bravovia {
    public static final class Consent {
        public static Boolean granted;

        public static void set(Context context, Boolean granted) {
            Consent.granted = granted;
        }
    }
}
