/*
 * Confirms a newly drawn pattern by asking for it again and comparing it with the "pin" extra. On
 * a match it saves the pattern as the app's lock: it copies "file_name_temp" into "file_name",
 * sets "login_type" to 1 and stores the pin. It then opens MainActivity and finishes. The
 * HomeWatcher is created inside setupViews' try block. If an earlier step throws, the watcher is
 * never created, which is why onDestroy checks it for null.
 */
package com.miralio.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import listeners.HomePressListener;

import com.welsatra.secreateapplock.BaseActivity;
import com.welsatra.secreateapplock.MainActivity;
import com.welsatra.secreateapplock.R;
import com.welsatra.secreateapplock.custom.patternlock.PatternLockView;
import com.welsatra.secreateapplock.homeclick.HomeWatcher;

import com.welsatra.secreateapplock.utils.AppUtils;

public class ConfirmPatternLock extends BaseActivity {
    LinearLayout bottomLayout;
    TextView messageText;
    PatternLockView patternView;
    String pendingPin = null;
    RelativeLayout rootLayout;
    HomeWatcher mHomeWatcher;

    /**
     * Any exception during decoding, such as malformed Base64, yields null.
     */
    public static Bitmap decodeBase64Bitmap(String base64String) {
        try {
            byte[] decodedString = Base64.decode(base64String, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        } catch (Exception e) {
            return null;
        }
    }

    public void setupViews() {
        try {
            rootLayout = findViewById(R.id.rootviews);

            // A non-empty "valid_background" value is decoded as a Base64 image. An empty value
            // falls back to the applock_0 drawable and sets "param_valid_doneimage" to "1".
            if(!AppUtils.getPrefString(ConfirmPatternLock.this,"valid_background").equals("")) {

                Bitmap b = decodeBase64Bitmap(AppUtils.getPrefString(getApplicationContext(),"valid_background"));
                Drawable drawable = new BitmapDrawable(b);
                rootLayout.setBackgroundDrawable(drawable);

            } else {
                AppUtils.setString(getApplicationContext(), "param_valid_doneimage", "1");
                rootLayout.setBackgroundResource(R.drawable.applock_0);
            }
            final ImageView imageView = findViewById(R.id.iv_img1);
            // The shared save-pattern layout is reused, so its switch section is hidden here.
            findViewById(R.id.switchlayout).setVisibility(View.GONE);
            bottomLayout = findViewById(R.id.loutBottom);
            messageText = findViewById(R.id.pl_message_text);
            messageText.setText(getResources().getString(R.string.pl_draw_pattern_to_confirm));
            imageView.setImageResource(R.drawable.num_2);
            // Finish the task when Home is pressed
            mHomeWatcher = new HomeWatcher(ConfirmPatternLock.this,this);
            // Home and Recent Apps are handled the same way. A pending action flag of 1 is cleared
            // before the lock screen is relaunched for lockedPackage. Watching then stops, this
            // class name is saved as "activityname", the result is set to cancelled, and the
            // affinity's activities are finished.
            mHomeWatcher.setOnHomePressedListener(new HomePressListener() {
                @Override
                public void onHomePressed() {

                    if (AppUtils.pendingAction == 1) {
                        AppUtils.pendingAction = 0;
                        AppUtils.relaunchLockScreen(ConfirmPatternLock.this, AppUtils.lockedPackage);
                    }
                    mHomeWatcher.stopWatch();
                    AppUtils.putString(ConfirmPatternLock.this, "activityname", ConfirmPatternLock.class.getCanonicalName());
                    setResult(RESULT_CANCELED);
                    finishAffinity();
                }

                @Override
                public void onRecentAppsPressed() {
                    if (AppUtils.pendingAction == 1) {
                        AppUtils.pendingAction = 0;
                        AppUtils.relaunchLockScreen(ConfirmPatternLock.this, AppUtils.lockedPackage);
                    }
                    mHomeWatcher.stopWatch();
                    AppUtils.putString(ConfirmPatternLock.this, "activityname", ConfirmPatternLock.class.getCanonicalName());
                    setResult(RESULT_CANCELED);
                    finishAffinity();
                }
            });
            // Watching starts only once the listener is attached; it is stopped by either callback
            // or by onDestroy.
            mHomeWatcher.startWatch();

            // Tapping the bottom area closes the screen without setting a result.
            bottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            patternView = findViewById(R.id.lock_9_view);
            patternView.setOnPatternListener(new PatternLockView.OnPatternListener() {
                @Override
                public void onStarted() {

                }

                @Override
                public boolean onComplete(String pin) {
                    try {
                        if (pin != null) {

                            String exist_pin = getIntent().getStringExtra("pin");
                            // Case is ignored when matching.
                            if (exist_pin.equalsIgnoreCase(pin)) {

                                String strpin = getIntent().getStringExtra("pin");
                                // The pending file name saved earlier under "file_name_temp"
                                // becomes the active "file_name" only after confirmation succeeds.
                                AppUtils.setString(ConfirmPatternLock.this, "file_name", AppUtils.getPrefString(ConfirmPatternLock.this,"file_name_temp"));
                                AppUtils.setIntPref(ConfirmPatternLock.this,"login_type",1);
                                // The confirmed pattern is stored under "pin". That is the
                                // preference PatternLockActivity reads when it checks an unlock
                                // attempt.
                                AppUtils.setString(ConfirmPatternLock.this, "pin", strpin);
                                // RESULT_OK is set before MainActivity starts and this screen
                                // finishes, so a caller that started it for a result sees success.
                                setResult(RESULT_OK);
                                Intent intent = new Intent(ConfirmPatternLock.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                                return true;
                            } else {
                                Toast.makeText(ConfirmPatternLock.this, getString(R.string.enter_correct_pattern), Toast.LENGTH_SHORT).show();
                                return false;
                            }
                        } else {
                            Toast.makeText(ConfirmPatternLock.this, getString(R.string.draw_pattern_first), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    } catch (Exception e) {

                        return false;
                    }
                }

                @Override
                public void onProgress(String pin) {

                }

            });
        } catch (Exception e) {

        }
    }


    /**
     * Any returning activity, whatever its request or result code, makes this screen report OK and
     * close.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_CANCELED and calls finish before the default back handling runs.
        setResult(RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All views, including the HomeWatcher setup, are built in setupViews after the layout is
        // set.
        setContentView(R.layout.activity_save_pattern_lock_activty);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where setupViews failed before the watcher was created.
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
        }
    }
}
