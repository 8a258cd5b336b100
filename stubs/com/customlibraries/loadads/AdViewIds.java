// Stand-in for the ads module's AdViewIds (not served here): the view ids inside its native-ad
// layouts. They are only looked up in a loaded ad, which never exists here.
package com.customlibraries.loadads;

import android.view.View;

public class AdViewIds {
    public static int media = View.NO_ID, headline = View.NO_ID, body = View.NO_ID, icon = View.NO_ID,
            advertiser = View.NO_ID, callToAction = View.NO_ID;
}
