/*
 * Click handler that only dismisses the dialog it was built with, taking no further action and
 * leaving the activity open.
 */
package com.welsatra.secreateapplock;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final EvneMexActivity activity;
    final Dialog dialog;

    DialogDismissListener(EvneMexActivity evneMexActivity, Dialog dialog) {
        this.activity = evneMexActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
