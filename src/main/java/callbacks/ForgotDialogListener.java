package callbacks;

import com.miralio.activity.SettingPatternLockActivity;
import com.welsatra.secreateapplock.dialog.DialogBuilder;

// Correct security answer on SettingPatternLockActivity: set a new pattern
public class ForgotDialogListener implements DialogBuilder.AnswerListener {
    SettingPatternLockActivity activity;

    public ForgotDialogListener(SettingPatternLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCorrectAnswer() {
        SettingPatternLockActivity.launchPatternSetup(activity);
    }
}
