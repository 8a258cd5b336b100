package dd;

import com.miralio.activity.PatternLockActivity;
import com.welsatra.secreateapplock.dialog.DialogBuilder;

// Correct security answer on PatternLockActivity: set a new pattern
public class ForgotPasswordListener implements DialogBuilder.AnswerListener {
    PatternLockActivity activity;

    public ForgotPasswordListener(PatternLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCorrectAnswer() {
        PatternLockActivity.startSavePattern(activity);
    }
}
