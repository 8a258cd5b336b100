package com.miralio.activity;

import com.welsatra.secreateapplock.dialog.DialogBuilder;

// Correct security answer on PatternLockStartedActivity: set a new pattern
public class SecurityDialogListener implements DialogBuilder.AnswerListener {
    PatternLockStartedActivity activity;

    public SecurityDialogListener(PatternLockStartedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCorrectAnswer() {
        PatternLockStartedActivity.launchSavePattern(activity);
    }
}
