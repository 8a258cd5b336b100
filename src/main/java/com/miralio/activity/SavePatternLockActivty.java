/*
 * Collects a new pattern and passes it to ConfirmPatternLock for a second entry.
 * SettingPatternLockActivity opens this screen with request code 2. A RESULT_OK from the confirm
 * screen makes this screen return RESULT_OK and finish, while any other result keeps it open for
 * another try. Here the switch layout is hidden and the bottom layout finishes the screen on tap.
 * Home and Recents close the whole task with RESULT_CANCELED.
 */
package com.miralio.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import listeners.HomePressListener;

import com.welsatra.secreateapplock.BaseActivity;
import com.welsatra.secreateapplock.R;
import com.welsatra.secreateapplock.custom.patternlock.PatternLockView;
import com.welsatra.secreateapplock.homeclick.HomeWatcher;

import com.welsatra.secreateapplock.utils.AppUtils;

public class SavePatternLockActivty extends BaseActivity {
    // Layout Views

    LinearLayout bottomLayout;
    RelativeLayout rootLayout;
    String pin = null;

    PatternLockView patternView;


    /**
     * Returns null both when the Base64 text is malformed and when the decoded bytes are not a
     * readable image.
     */
    public static Bitmap decodeBitmap(String src) {

        try {
            byte[] decodedByte = Base64.decode(src, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }


    }

    /**
     * One try with an empty catch covers all the wiring, so a failure at any step silently leaves
     * the remaining views without listeners.
     */
    public void setupViews() {
        try {
            rootLayout = findViewById(R.id.rootviews);

            // For example, a stored "valid_background" of "" selects applock_0 and sets
            // "param_valid_doneimage" to "1". Any other value is decoded as the background bitmap.
            if (!AppUtils.getPrefString(this, "valid_background").equals("")) {
                BitmapDrawable backgroundDrawable = new BitmapDrawable(decodeBitmap(AppUtils.getPrefString(getApplicationContext(), "valid_background")));
                rootLayout.setBackgroundDrawable(backgroundDrawable);

            } else {
                AppUtils.setString(getApplicationContext(), "param_valid_doneimage", "1");
                rootLayout.setBackgroundResource(R.drawable.applock_0);
            }

            bottomLayout = findViewById(R.id.loutBottom);
            View switchLayout = findViewById(R.id.switchlayout);
            // There is no FirstActivity shortcut on this screen. The switch view is hidden, and
            // tapping the bottom layout simply finishes the screen.
            switchLayout.setVisibility(View.GONE);
            bottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finish();
                }
            });


            patternView = findViewById(R.id.lock_9_view);
            patternView.setOnPatternListener(new PatternLockView.OnPatternListener() {
                @Override
                public void onStarted() {

                }

                @Override
                public boolean onComplete(String pattern) {
                    // The drawn pattern goes to ConfirmPatternLock as the "pin" extra with request
                    // code 1. The method returns true once the launch succeeds and false if
                    // starting it throws.
                    try {
                        Intent i = new Intent(getApplicationContext(), ConfirmPatternLock.class);
                        i.putExtra("pin", pattern);
                        startActivityForResult(i, 1);
                        overridePendingTransition(0, 0);
                        return true;
                    } catch (Exception e) {
                    }
                    return false;
                }

                @Override
                public void onProgress(String pattern) {

                }
            });

        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored. Only RESULT_OK ends this screen and passes RESULT_OK up to
        // the caller, whose onActivityResult finishes it in turn.
        if (resultCode != RESULT_OK) {
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_pattern_lock_activty);

        setupViews();
        HomeWatcher mHomeWatcher = new HomeWatcher(this,this);
        mHomeWatcher.setOnHomePressedListener(new HomePressListener() {
            @Override
            public void onHomePressed() {
                // Clears pendingAction before relaunching the lock screen for lockedPackage, so it
                // runs once. It then stops watching, saves this class's canonical name under
                // "activityname" and closes the task with RESULT_CANCELED.
                if (AppUtils.pendingAction == 1) {
                    AppUtils.pendingAction = 0;
                    AppUtils.relaunchLockScreen(SavePatternLockActivty.this, AppUtils.lockedPackage);
                }
                mHomeWatcher.stopWatch();
                AppUtils.putString(SavePatternLockActivty.this, "activityname", SavePatternLockActivty.class.getCanonicalName());
                setResult(RESULT_CANCELED);
                finishAffinity();
            }

            @Override
            public void onRecentAppsPressed() {
                if (AppUtils.pendingAction == 1) {
                    AppUtils.pendingAction = 0;
                    AppUtils.relaunchLockScreen(SavePatternLockActivty.this, AppUtils.lockedPackage);
                }
                mHomeWatcher.stopWatch();
                AppUtils.putString(SavePatternLockActivty.this, "activityname", SavePatternLockActivty.class.getCanonicalName());
                setResult(RESULT_CANCELED);
                finishAffinity();
            }
        });
        mHomeWatcher.startWatch();
    }
}
