package startup;

import android.app.Activity;

import com.welsatra.secreateapplock.language.LanguageHelper;

public class AppInit {

    // first call of a screen's onCreate: the language chosen in LanguageSelectActivity
    public static void init(Activity activity) {
        LanguageHelper.applyLanguage(activity);
    }
}
