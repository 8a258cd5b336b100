/*
 * Asks the user to redraw a pattern and checks it against the "pin" extra of the starting intent.
 * On a match it sends that pin on to ConfirmEmailActivity, tagged as a pattern, and closes itself.
 * On a mismatch it shows a toast and stays open. The background comes from a Base64 image saved in
 * the "valid_background" preference, or from a default drawable. A HomeWatcher is started in
 * onCreate and stopped in onDestroy; pressing Home or Recent Apps closes the task with a cancel
 * result, and first relaunches the lock screen if a pending action is flagged.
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
import com.welsatra.secreateapplock.ConfirmEmailActivity;
import com.welsatra.secreateapplock.R;
import com.welsatra.secreateapplock.custom.patternlock.PatternLockView;
import com.welsatra.secreateapplock.homeclick.HomeWatcher;

import com.welsatra.secreateapplock.utils.AppConstants;
import com.welsatra.secreateapplock.utils.AppUtils;

public class ConfirmPattern2Lock extends BaseActivity {
    LinearLayout switchLayout, bottomLayout;
    TextView messageText;
    PatternLockView patternView;
    String pendingPin = null;
    RelativeLayout rootLayout;
    ImageView imageView;
    HomeWatcher mHomeWatcher;

    /**
     * Decodes the string with Base64 default flags and turns the bytes into a Bitmap. Any
     * exception, such as malformed Base64, gives null instead of propagating.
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

            // An empty preference means no custom background is saved. Any other value is treated
            // as Base64 image data.
            if(!AppUtils.getPrefString(ConfirmPattern2Lock.this,"valid_background").equals("")) {

                Bitmap b = decodeBase64Bitmap(AppUtils.getPrefString(getApplicationContext(),"valid_background"));
                Drawable drawable = new BitmapDrawable(b);
                rootLayout.setBackgroundDrawable(drawable);

            } else {
                // The default-background branch also writes "1" under "param_valid_doneimage".
                AppUtils.setString(getApplicationContext(), "param_valid_doneimage", "1");
                rootLayout.setBackgroundResource(R.drawable.applock_0);
            }

            bottomLayout = findViewById(R.id.loutBottom);
            messageText = findViewById(R.id.pl_message_text);
            messageText.setText(getResources().getString(R.string.pl_draw_pattern_to_confirm));
            imageView = findViewById(R.id.iv_img1);
            switchLayout = findViewById(R.id.switchlayout);
            imageView.setImageResource(R.drawable.num_2);
            // The layout is the one used for saving a pattern, so its switch and bottom sections
            // are hidden on this confirm screen.
            switchLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);

            TextView tvReset = findViewById(R.id.tv_reset);
            // Reset opens SavePattern2LockActivty and finishes this screen, so the user draws a
            // new pattern from scratch.
            tvReset.setVisibility(View.VISIBLE);
            tvReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(ConfirmPattern2Lock.this, SavePattern2LockActivty.class);
                    startActivity(i);
                    finish();
                }
            });
            // bottomLayout is GONE at this point, and a GONE view receives no clicks, so this
            // listener fires only if the layout is shown again.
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
                            // The comparison ignores case.
                            if (exist_pin.equalsIgnoreCase(pin)) {

                                AppUtils.logEvent(ConfirmPattern2Lock.this, AppConstants.EVENT_PATTERN_CONFIRMED);
                                String strpin = getIntent().getStringExtra("pin");

                                // The extras for ConfirmEmailActivity are strType "pattern", the
                                // confirmed pin under "Pin", "from" set to "1", and list mode set
                                // to true.
                                Intent intent = new Intent(ConfirmPattern2Lock.this, ConfirmEmailActivity.class);
                                Bundle extras = new Bundle();
                                extras.putString("strType", "pattern");
                                extras.putString("Pin", strpin);
                                extras.putString("from", "1");
                                intent.putExtras(extras);
                                intent.putExtra(AppConstants.EXTRA_LIST_MODE,true);
                                // RESULT_OK is set before finish, so a caller that started this
                                // screen for a result sees success.
                                setResult(RESULT_OK);
                                startActivity(intent);
                                finish();
                                return true;
                            } else {
                                Toast.makeText(ConfirmPattern2Lock.this, getString(R.string.enter_correct_pattern), Toast.LENGTH_SHORT).show();
                                return false;
                            }
                        } else {
                            Toast.makeText(ConfirmPattern2Lock.this, getString(R.string.draw_pattern_first), Toast.LENGTH_SHORT).show();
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
     * Whatever activity returns, and whatever its request or result code, this screen reports
     * RESULT_OK and closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_CANCELED, and finish is called before the default back
        // handling.
        setResult(RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_pattern_lock_activty);
        AppUtils.logEvent(this,AppConstants.EVENT_CONFIRM_PATTERN_SCREEN);
        setupViews();

        // Finish the task when Home is pressed
        mHomeWatcher = new HomeWatcher(ConfirmPattern2Lock.this,this);
        // Both callbacks do the same thing. pendingAction is reset to 0 before the lock screen is
        // relaunched for lockedPackage, so the relaunch happens once per flag. They then stop
        // watching, store this class's name under "activityname", cancel, and finishAffinity
        // closes this activity and the ones below it with the same affinity.
        mHomeWatcher.setOnHomePressedListener(new HomePressListener() {
            @Override
            public void onHomePressed() {

                if (AppUtils.pendingAction == 1) {
                    AppUtils.pendingAction = 0;
                    AppUtils.relaunchLockScreen(ConfirmPattern2Lock.this, AppUtils.lockedPackage);
                }
                mHomeWatcher.stopWatch();
                AppUtils.putString(ConfirmPattern2Lock.this, "activityname", ConfirmPattern2Lock.class.getCanonicalName());
                setResult(RESULT_CANCELED);
                finishAffinity();
            }

            @Override
            public void onRecentAppsPressed() {


                if (AppUtils.pendingAction == 1) {
                    AppUtils.pendingAction = 0;
                    AppUtils.relaunchLockScreen(ConfirmPattern2Lock.this, AppUtils.lockedPackage);
                }
                mHomeWatcher.stopWatch();
                AppUtils.putString(ConfirmPattern2Lock.this, "activityname", ConfirmPattern2Lock.class.getCanonicalName());
                setResult(RESULT_CANCELED);
                finishAffinity();
            }
        });
        // Watching stays active until a Home or Recent Apps callback, or onDestroy, calls
        // stopWatch.
        mHomeWatcher.startWatch();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mHomeWatcher is always assigned in onCreate, so no null check is needed here. stopWatch
        // may run a second time if a Home callback already stopped it.
        mHomeWatcher.stopWatch();
        AppUtils.release();
    }
}
