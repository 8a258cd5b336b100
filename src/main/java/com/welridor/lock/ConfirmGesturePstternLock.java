/*
 * Asks the user to redraw the gesture stored in gesture.txt under the app's files directory, and
 * marks the gesture lock as active when the drawing matches. onCreate builds the screen with a
 * background from a Base64 preference or a bundled image, loads the gesture library and attaches
 * the gesture listener. The listener compares each drawing with the library and sets
 * passwordMatched, which both buttons read. Confirm closes the screen only after a match. Cancel
 * closes it either way, but first removes the stored entry if no match happened. A match also
 * saves a snapshot of the root layout to private storage.
 */
package com.welridor.lock;

import android.app.Activity;
import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welsatra.secreateapplock.R;

import com.welsatra.secreateapplock.utils.AppUtils;

import java.io.FileOutputStream;
import java.util.ArrayList;

import constants.Constants;

public class ConfirmGesturePstternLock extends Activity {
    TextView messageText;

    /**
     * Set by the gesture listener on each recognized attempt and read by both button handlers, so
     * a later failed attempt clears an earlier match.
     */
    boolean passwordMatched = false;
    RelativeLayout rootLayout;
    GestureOverlayView gestureOverlay;
    GestureLibrary gestureLibrary;

    private GestureOverlayView.OnGesturePerformedListener gesturePerformedListener = new GestureOverlayView.OnGesturePerformedListener() {
        @Override
        public void onGesturePerformed(GestureOverlayView view, Gesture gesture) {
            // recognize ranks the library's entries by score, best first. An empty result, such as
            // from an empty library, leaves passwordMatched unchanged and shows no message.
            ArrayList<Prediction> prediction = gestureLibrary.recognize(gesture);
            if (prediction.size() > 0) {
                Double predictionScore = prediction.get(0).score;

                // Only the top prediction's score is checked: a score of 4.5 counts as a match,
                // while 3.2 does not.
                if (predictionScore >= 4.0) {
                    Toast.makeText(ConfirmGesturePstternLock.this, "Set your password Successfully",
                            Toast.LENGTH_SHORT).show();
                    // On success saveBackground writes login_type 1, so the next line must come
                    // after it for the stored value to end up as 3.
                    saveBackground(rootLayout);
                    AppUtils.setIntPref(ConfirmGesturePstternLock.this, "login_type", 3);
                    passwordMatched = true;
                } else{
                    Toast.makeText(ConfirmGesturePstternLock.this, "Password does not match",
                            Toast.LENGTH_SHORT).show();
                    passwordMatched = false;
                }

            }

        }
    };
    /**
     * Turns a Base64 string into a Bitmap. It returns null when decoding throws, and BitmapFactory
     * also yields null for bytes that do not form an image.
     */
    public static Bitmap decodeBitmap(String image) {
        try {
            byte[] encodeByte = Base64.decode(image, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }
    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap. It returns null for a null
     * view, and also when bitmap creation throws, for example on a view with zero width or height,
     * because that exception is only logged.
     */
    public static Bitmap captureView(View v) {
        Bitmap screenshot = null;
        try {
            if(v!=null) {
                screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(screenshot);
                v.draw(c);
            }
        }
        catch (Exception e){
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return screenshot;
    }

    /**
     * With no match, Cancel removes the entry under Constants.ENTRY_NAME from the library and
     * saves the library, so the unconfirmed gesture is not kept. If removing or saving throws, the
     * activity stays open.
     */
    private void onCancelClicked(View v) {
        if (passwordMatched) {
            setResult(RESULT_OK);
            finish();
        } else {
            try {
                gestureLibrary.removeEntry(Constants.ENTRY_NAME);
                gestureLibrary.save();
                setResult(RESULT_OK);
                finish();
            } catch (Exception e) {}
        }
    }

    /**
     * Confirm closes the screen only after the listener has accepted a drawing; otherwise it asks
     * the user to try again.
     */
    private void onConfirmClicked(View v) {

        if (passwordMatched) {
            setResult(RESULT_OK);
            finish();
        } else {

            Toast.makeText(ConfirmGesturePstternLock.this, "Enter correct password",
                    Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Writes the layout snapshot as JPEG at quality 100 into the private file MyFile.png and
     * records that name under file_name. If the capture returned null, compress throws, the stack
     * trace is printed, and neither preference is written.
     */
    public void saveBackground(RelativeLayout layout) {
        try {
            Bitmap bitmap;
            FileOutputStream output;
            output = openFileOutput("MyFile.png", Context.MODE_PRIVATE);
            bitmap=captureView(layout);
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,output);
            AppUtils.setString(getApplicationContext(), "file_name", "MyFile.png");
            output.flush();
            output.close();
            AppUtils.setIntPref(this, "login_type", 1);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onBackPressed() {
        // Each back press ends the screen with RESULT_OK, whether or not a gesture matched.
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_savegesturepatternlock);
        try{
        rootLayout = findViewById(R.id.rootviews);

        Bitmap bitmap;
        // A non-empty valid_background preference holds a Base64 image that is used as the
        // background; otherwise the bundled applock_0 drawable is used.
        if(!AppUtils.getPrefString(this, "valid_background").equals("")){
            BitmapDrawable bitmapDrawable = new BitmapDrawable(decodeBitmap(AppUtils.getPrefString(getApplicationContext(),"valid_background")));
            bitmap = bitmapDrawable.getBitmap();
        }else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.applock_0);
        }

        BitmapDrawable drawable = new BitmapDrawable(getResources(),bitmap);
        rootLayout.setBackgroundDrawable(drawable);
        messageText = findViewById(R.id.pl_message_text);
        messageText.setText(getResources().getString(R.string.pl_draw_pattern_to_confirm));
        gestureOverlay = findViewById(R.id.savegestures);
        gestureOverlay.addOnGesturePerformedListener(gesturePerformedListener);
        gestureOverlay.setGestureStrokeAngleThreshold(90);
        // Same path that SaveGesturePatternLock writes, so each drawing here is compared with the
        // gesture saved there.
        gestureLibrary = GestureLibraries.fromFile(getFilesDir()+"/gesture.txt");
        gestureLibrary.load();
        final TextView tv_redraw = findViewById(R.id.txtRedraw);
        final TextView tv_confirm = findViewById(R.id.txtConfirm);
        tv_redraw.setText(getResources().getString(R.string.pl_cancel));
        tv_confirm.setText(getResources().getString(R.string.confirm));
        tv_redraw.setOnClickListener(v -> onCancelClicked(v));
        tv_confirm.setOnClickListener(v -> onConfirmClicked(v));
        }catch(Exception e){}
    }
}
