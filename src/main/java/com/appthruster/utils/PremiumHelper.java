package com.appthruster.utils;

import android.content.Context;

public class PremiumHelper {
    Context context;

    public PremiumHelper(Context context) {
        this.context = context;
    }

    // no purchase here: never premium
    public boolean isPremium() {
        return false;
    }
}
