package com.welsatra.secreateapplock;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import bindings.SignupPolicyBinding;

import com.welsatra.secreateapplock.language.LanguageSelectActivity;
import com.welsatra.secreateapplock.utils.LockManager;
import com.welsatra.secreateapplock.utils.PrefsHelper;

public class GetPrivacyPolicyActivity extends BaseActivity {

    SignupPolicyBinding binding;

    private void onGetStartedClick(View view) {
        if (!binding.signupPolicyCheckBox.isChecked()) {
            Toast.makeText(this, getString(R.string.accept_privacy_policy), Toast.LENGTH_SHORT).show();
            return;
        }
        new PrefsHelper(this).putInt("policyo", 1);
        Intent intent;
        if (LockManager.getInstance(this).isLanguageSelected()) {
            intent = new Intent(this, FirstActivity.class);
        } else {
            intent = new Intent(this, LanguageSelectActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_get_privacy_policy);
        binding.getStartedButton.setOnClickListener(view -> onGetStartedClick(view));
        binding.termsText.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.policy-host.example/view_custom.php?v=policy&n=App-Privacy-Policy"))));
    }
}
