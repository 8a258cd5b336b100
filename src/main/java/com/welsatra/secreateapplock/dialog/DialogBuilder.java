package com.welsatra.secreateapplock.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welsatra.secreateapplock.R;
import com.welsatra.secreateapplock.utils.AppUtils;

// Forgot password: asks the security question (the recovery email); a correct answer calls the listener
public class DialogBuilder {

    public interface AnswerListener {
        void onCorrectAnswer();
    }

    Activity activity;

    public DialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public void show(AnswerListener listener) {
        View layout = LayoutInflater.from(activity).inflate(R.layout.layout_toast2_dilaog, null);
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);

        TextView txtDone = layout.findViewById(R.id.txtDone);
        TextView txtCancel = layout.findViewById(R.id.txtCancel);
        TextView tx_error = layout.findViewById(R.id.tv_error);
        EditText editText_answer = layout.findViewById(R.id.editAnswer);

        editText_answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tx_error.setVisibility(View.INVISIBLE);
            }
        });

        txtDone.setOnClickListener(view -> {
            if (editText_answer.getText().toString().equals(AppUtils.getPrefString(activity, "security_answer"))) {
                dialog.dismiss();
                listener.onCorrectAnswer();
            } else {
                tx_error.setVisibility(View.VISIBLE);
                Toast.makeText(activity, "" + activity.getResources().getString(R.string.msg_answer_miss_matched), Toast.LENGTH_SHORT).show();
            }
        });
        txtCancel.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }
}
