/*
 * Lets the user draw a new gesture and stores it as the app's lock pattern in gesture.txt under
 * the files directory. setupViews binds the layout: a background from a Base64 preference or a
 * bundled image, a gesture listener that tracks the latest drawing, and Redraw and Confirm
 * buttons. Confirm replaces the library entry with the drawn gesture, saves a screen snapshot and
 * sets login_type to 3, then finishes with RESULT_OK. Redraw reloads the layout and clears the
 * drawing. Back presses and any result returned from a child activity also end the screen with
 * RESULT_OK.
 */
package com.welridor.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welsatra.secreateapplock.R;

import com.welsatra.secreateapplock.utils.AppUtils;

import java.io.FileOutputStream;

import constants.Constants;

public class SaveGesturePatternLock extends Activity {


    /**
     * Latest gesture read from the overlay while drawing. saveGesture stores it and resetGesture
     * clears it.
     */
    Gesture gesture;
    GestureOverlayView gestureOverlay;
    GestureLibrary gestureLibrary;
    private boolean drawingFlag = false;
    /**
     * Becomes true once a stroke begins. Confirm refuses to save until it is set, and resetGesture
     * clears it.
     */
    boolean gestureStarted;
    RelativeLayout rootLayout;

    private GestureOverlayView.OnGestureListener gestureListener = new GestureOverlayView.OnGestureListener() {
        @Override
        public void onGestureStarted(GestureOverlayView gestureOverlayView, MotionEvent motionEvent) {
            gestureStarted = true;
        }

        @Override
        public void onGesture(GestureOverlayView gestureOverlayView, MotionEvent motionEvent) {
            // Runs on each move of the stroke, so the field follows the overlay's current, growing
            // gesture rather than waiting for the finished one.
            gesture = gestureOverlayView.getGesture();
        }

        @Override
        public void onGestureEnded(GestureOverlayView gestureOverlayView, MotionEvent motionEvent) {
        }

        @Override
        public void onGestureCancelled(GestureOverlayView gestureOverlayView, MotionEvent motionEvent) {
        }
    };

    /**
     * Base64 decoding into a Bitmap that returns null when decoding throws or the bytes do not
     * form an image.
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
     * Returns null for a null view, or when bitmap creation throws, such as for a view not yet
     * laid out to a non-zero size.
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
     * Called from onCreate and again after each setContentView in resetGesture, because the new
     * layout has fresh views that need their background, listener and click handlers. Any
     * exception silently stops setup, and the remaining steps are skipped.
     */
    public void setupViews() {
        try {
            rootLayout = findViewById(R.id.rootviews);
            Bitmap bitmap;
            if(!AppUtils.getPrefString(this, "valid_background").equals("")){
                BitmapDrawable bitmapDrawable = new BitmapDrawable(decodeBitmap(AppUtils.getPrefString(getApplicationContext(),"valid_background")));
                bitmap = bitmapDrawable.getBitmap();
            }else {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.applock_0);
            }
            BitmapDrawable drawable;
            // Falls back to applock_0 when the stored string did not decode, so a bad stored image
            // still gives the default background.
            if (bitmap != null) {
                drawable = new BitmapDrawable(getResources(),bitmap);
            } else {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.applock_0);
                drawable = new BitmapDrawable(getResources(),bitmap);
            }
            rootLayout.setBackgroundDrawable(drawable);

            gestureOverlay = findViewById(R.id.savegestures);
            gestureOverlay.addOnGestureListener(gestureListener);
            // The library file is shared with ConfirmGesturePstternLock, which loads it to check
            // the user's drawing.
            gestureLibrary = GestureLibraries.fromFile(getFilesDir()+"/gesture.txt");
            gestureLibrary.load();


            final TextView tv_redraw = findViewById(R.id.txtRedraw);
            final TextView tv_confirm = findViewById(R.id.txtConfirm);
            tv_redraw.setText(getResources().getString(R.string.redraw));
            tv_confirm.setText(getResources().getString(R.string.confirm));
            TextView pl_message_text = findViewById(R.id.pl_message_text);
            pl_message_text.setText(getResources().getString(R.string.pl_draw_pattern));
            tv_redraw.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 resetGesture();
                                             }
                                         });

            tv_confirm.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              try {
                                                  // Only gestureStarted gates saving. A failed save
                                                  // returns early with no snapshot and no change to
                                                  // login_type, leaving the screen open for another
                                                  // try.
                                                  if (gestureStarted) {
                                                      if (!saveGesture()) {
                                                          return;
                                                      }
                                                      // On success saveBackground sets login_type to 1, so
                                                      // setting 3 afterwards makes 3 the stored value.
                                                      saveBackground(rootLayout);
                                                      AppUtils.setIntPref(SaveGesturePatternLock.this, "login_type", 3);
                                                      setResult(Activity.RESULT_OK);
                                                      finish();
                                                  } else {
                                                      Toast.makeText(SaveGesturePatternLock.this, getString(R.string.draw_pattern_first), Toast.LENGTH_SHORT).show();
                                                  }
                                              } catch (Exception e) {
                                              }
                                          }
                                      });
        } catch (Exception e) {
        }
    }
    /**
     * Reloading the layout replaces the overlay and its drawing. The fields are cleared after
     * setupViews, so Confirm then requires a new stroke.
     */
    public void resetGesture() {
        setContentView(R.layout.activity_savegesturepatternlock);
        setupViews();
        this.gesture = null;
        gestureStarted = false;
    }

    /**
     * Returns true only when the library has been written with the new gesture under
     * Constants.ENTRY_NAME. The entry is removed and saved first, then the gesture is added and
     * the library saved again, so that name holds just the new gesture. A false result from the
     * second save shows a message, and any exception returns false silently.
     */
    public boolean saveGesture() {

        try {

            //replace any stored gesture with the new one
            gestureLibrary.removeEntry(Constants.ENTRY_NAME);
            gestureLibrary.save();
            gestureLibrary.addGesture(Constants.ENTRY_NAME, gesture);

            //save changes to library
            if (!gestureLibrary.save()) {
                Toast.makeText(SaveGesturePatternLock.this, "Your password does not save",
                        Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes the layout snapshot as JPEG at quality 100 into MyFile.png and records the name under
     * file_name. If the capture is null, compress throws, the trace is printed, and neither
     * preference is written.
     */
    public void saveBackground(RelativeLayout layout) {
        try
        {
            Bitmap bitmap;
            FileOutputStream output;
            output = openFileOutput("MyFile.png", Context.MODE_PRIVATE);
            bitmap=captureView(layout);
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,output);
            AppUtils.setString(getApplicationContext(), "file_name", "MyFile.png");
            output.flush();
            output.close();
            AppUtils.setIntPref(this, "login_type", 1);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Whatever a child activity returns, with any result code, this screen also closes with
     * RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_OK);
        finish();

    }

    @Override
    public void onBackPressed() {
        // A back press always ends the screen with RESULT_OK, even if no gesture was saved.
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.prepareActivity(SaveGesturePatternLock.this);
        setContentView(R.layout.activity_savegesturepatternlock);

        // setupViews must follow setContentView because it looks up its views in that layout.
        setupViews();
    }
}
