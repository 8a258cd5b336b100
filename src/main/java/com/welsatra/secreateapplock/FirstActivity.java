package com.welsatra.secreateapplock;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.miralio.activity.PatternLockActivity;

import com.welsatra.secreateapplock.dialog.DialogBuilder;
import com.welsatra.secreateapplock.utils.AppConstants;
import com.welsatra.secreateapplock.utils.AppUtils;

import app.lock.GestureLockLayout;
import app.lock.LockScreenManager;

// The app's own entry lock: asks the PIN (pattern users go to PatternLockActivity, gesture users get GestureLockLayout),
// or sets a new PIN when there is no lock yet or when started with "from_main"
public class FirstActivity extends BaseActivity {

    TextView titleText;
    ImageView dot1, dot2, dot3, dot4;
    ImageView forgotPasswordIcon;
    Drawable emptyDotIcon, filledDotIcon;
    String enteredPin = "";
    String newPin = null;
    boolean fromMain = false;
    boolean setupMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromMain = getIntent().getBooleanExtra("from_main", false);
        boolean hasLock = !AppUtils.getPrefString(this, "pin").equals("");

        if (!hasLock && !fromMain && !(AppUtils.hasUsageAccessPermission(this) && AppUtils.hasOverlayPermission(this))) {
            startActivity(new Intent(this, PermissionActivity.class));
            finish();
            return;
        }
        if (hasLock && !fromMain && AppUtils.getIntPref(this, "login_type") == 1) {
            Intent intent = new Intent(this, PatternLockActivity.class);
            intent.putExtra("from_app", true);
            startActivity(intent);
            finish();
            return;
        }
        if (hasLock && !fromMain && AppUtils.getIntPref(this, "login_type") == 3) {
            setContentView(new GestureLockLayout(this, getPackageName(), null, new LockScreenManager.LockListener() {
                @Override
                public void onUnlocked() {
                    openMainScreen();
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onBackPressed() {
                    finish();
                }
            }));
            return;
        }
        setupMode = fromMain || !hasLock;

        setContentView(R.layout.activity_first);
        titleText = findViewById(R.id.tv_title);
        dot1 = findViewById(R.id.img_dot1);
        dot2 = findViewById(R.id.img_dot2);
        dot3 = findViewById(R.id.img_dot3);
        dot4 = findViewById(R.id.img_dot4);
        forgotPasswordIcon = findViewById(R.id.iv_forgot_password);
        emptyDotIcon = ContextCompat.getDrawable(this, R.drawable.icn_dot_empty);
        filledDotIcon = ContextCompat.getDrawable(this, R.drawable.icn_dot_fill);

        titleText.setText(getString(setupMode ? R.string.set_pin : R.string.enter_pin));
        if (setupMode || AppUtils.getPrefString(this, "security_answer").equals("")) {
            forgotPasswordIcon.setVisibility(View.INVISIBLE);
        }
        forgotPasswordIcon.setOnClickListener(view -> onForgotPasswordClick(view));
        setupKeypad();
        updateDots();
    }

    private void setupKeypad() {
        int[] digitIds = {
                R.id.lout_num0, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num4,
                R.id.lout_num5, R.id.lout_num6, R.id.lout_num7, R.id.lout_num8, R.id.lout_num9
        };
        for (int id : digitIds) {
            findViewById(id).setOnClickListener(v -> onDigitPressed(((TextView) v).getText().toString()));
        }
        findViewById(R.id.lout_clear).setOnClickListener(v -> onClearPressed());
    }

    private void onDigitPressed(String digit) {
        if (enteredPin.length() < 4) {
            enteredPin += digit;
            updateDots();
            if (enteredPin.length() == 4) {
                onPinEntered(enteredPin);
            }
        }
    }

    private void onClearPressed() {
        if (enteredPin.length() > 0) {
            enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
            updateDots();
        }
    }

    private void updateDots() {
        ImageView[] dots = {dot1, dot2, dot3, dot4};
        for (int i = 0; i < dots.length; i++) {
            dots[i].setImageDrawable(i < enteredPin.length() ? filledDotIcon : emptyDotIcon);
        }
    }

    private void clearPin() {
        enteredPin = "";
        updateDots();
    }

    private void onPinEntered(String pin) {
        if (!setupMode) {
            if (pin.equalsIgnoreCase(AppUtils.getPrefString(this, "pin"))) {
                openMainScreen();
            } else {
                showError(R.string.wrong_pin);
            }
        } else if (newPin == null) {
            newPin = pin;
            titleText.setText(getString(R.string.confirm_pin));
            clearPin();
        } else if (newPin.equals(pin)) {
            savePin(pin);
        } else {
            newPin = null;
            titleText.setText(getString(R.string.set_pin));
            showError(R.string.pin_not_match);
        }
    }

    private void showError(int messageRes) {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        findViewById(R.id.shakelayout).startAnimation(shake);
        clearPin();
        Toast.makeText(this, getString(messageRes), Toast.LENGTH_SHORT).show();
    }

    private void savePin(String pin) {
        Intent intent;
        if (fromMain) {
            intent = new Intent(this, ChangePasswordDoneActivity.class);
            intent.putExtra("type", "0");
            intent.putExtra("pin", pin);
            startActivityForResult(intent, 1);
        } else {
            intent = new Intent(this, ConfirmEmailActivity.class);
            intent.putExtra("strType", "pin");
            intent.putExtra("Pin", pin);
            intent.putExtra(AppConstants.EXTRA_LIST_MODE, true);
            startActivity(intent);
            finish();
        }
    }

    private void openMainScreen() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("flag_noty", 0);
        startActivity(intent);
        finish();
    }

    private void onForgotPasswordClick(View view) {
        new DialogBuilder(this).show(() -> onAnswerVerified());
    }

    // right security answer: set a new PIN, then open the app
    private void onAnswerVerified() {
        Intent intent = new Intent(this, FirstActivity.class);
        intent.putExtra("from_main", true);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            openMainScreen();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }
}
