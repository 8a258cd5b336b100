package app.lock;

import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Toast;

import com.welsatra.secreateapplock.R;
import com.welsatra.secreateapplock.utils.PrefsHelper;

import java.util.ArrayList;

import constants.Constants;

// The lock view of gesture users (login_type 3): the gesture SaveGesturePatternLock saved opens it
public class GestureLockLayout extends GestureOverlayView {
    GestureLibrary gestureLibrary;
    LockScreenManager.LockListener lockListener;

    public GestureLockLayout(Context context, String packageName, AttributeSet attrs, LockScreenManager.LockListener listener) {
        super(context, attrs);
        lockListener = listener;
        setBackgroundResource(new PrefsHelper(context).getInt("selected_theme", R.drawable.applock_0));
        setGestureStrokeType(GESTURE_STROKE_TYPE_MULTIPLE);
        setGestureStrokeAngleThreshold(90);
        gestureLibrary = GestureLibraries.fromFile(context.getFilesDir() + "/gesture.txt");
        gestureLibrary.load();
        addOnGesturePerformedListener((view, gesture) -> onGesturePerformed(gesture));
    }

    private void onGesturePerformed(Gesture gesture) {
        ArrayList<Prediction> predictions = gestureLibrary.recognize(gesture);
        if (predictions.size() > 0 && predictions.get(0).name.equals(Constants.ENTRY_NAME) && predictions.get(0).score >= 4.0) {
            if (lockListener != null) {
                lockListener.onUnlocked();
            }
        } else {
            Toast.makeText(getContext(), "Password does not match", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && lockListener != null) {
            lockListener.onBackPressed();
        }
        return true;
    }
}
