package helper;

import android.app.Activity;

public class AdHelper {
    Activity activity;

    public AdHelper(Activity activity) {
        this.activity = activity;
    }
}
