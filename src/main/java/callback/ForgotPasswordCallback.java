package callback;

import com.welsatra.secreateapplock.SettingLockActivityPin;
import com.welsatra.secreateapplock.dialog.DialogBuilder;

// Correct security answer on SettingLockActivityPin: set a new PIN in FirstActivity
public class ForgotPasswordCallback implements DialogBuilder.AnswerListener {
    SettingLockActivityPin activity;

    public ForgotPasswordCallback(SettingLockActivityPin activity) {
        this.activity = activity;
    }

    @Override
    public void onCorrectAnswer() {
        SettingLockActivityPin.launchFirstActivity(activity);
    }
}
