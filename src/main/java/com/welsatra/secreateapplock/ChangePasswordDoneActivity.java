/*
 * Shows a non-cancelable bottom dialog as soon as the activity is created, and applies a new login
 * only when Done is tapped. Done reads the "type" and "pin" extras. Type "0" saves login_type 0
 * and the pin, and type "1" first copies "file_name_temp" into "file_name", then saves login_type
 * 1 and the pin. Done and Cancel, which goes through onBackPressed, both finish with RESULT_OK.
 */
package com.welsatra.secreateapplock;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welsatra.secreateapplock.utils.AppUtils;

public class ChangePasswordDoneActivity extends BaseActivity {

    private void start() {
        showPasswordChangedDialog();
    }
    private void onDoneClick(Dialog dialog,View v){
        try {
            dialog.dismiss();
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
            // If the "type" extra is absent, equals throws and the catch leaves the activity open
            // with the dialog already dismissed.
            if (getIntent().getStringExtra("type").equals("0")) {
                AppUtils.setIntPref(getApplicationContext(), "login_type", 0);
                AppUtils.setString(getApplicationContext(), "pin", getIntent().getStringExtra("pin"));
            } else if (getIntent().getStringExtra("type").equals("1")) {
                AppUtils.setString(getApplicationContext(), "file_name", AppUtils.getPrefString(getApplicationContext(), "file_name_temp"));
                AppUtils.setIntPref(getApplicationContext(), "login_type", 1);
                AppUtils.setString(getApplicationContext(), "pin", getIntent().getStringExtra("pin"));
            }
            setResult(RESULT_OK);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void onCancelClick(Dialog dialog,View v){
        try {
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
            dialog.dismiss();
            onBackPressed();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
    public void showPasswordChangedDialog() {
        Dialog dialog;
        TextView txtCancel,txtDone;
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.lout_password_changed);
        // Back presses and outside taps do not close the dialog; only Done or Cancel does.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        txtDone = dialog.findViewById(R.id.txtDone);
        txtCancel = dialog.findViewById(R.id.txtCancel);

        txtDone.setOnClickListener(v -> onDoneClick(dialog,v));
        txtCancel.setOnClickListener(v -> onCancelClick(dialog,v));
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Cancel also returns RESULT_OK, so the caller cannot tell the two buttons apart by result
        // code.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        start();
    }
}
