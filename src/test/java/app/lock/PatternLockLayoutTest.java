package app.lock;

import static com.lorvirio.service.Foreground.overlays;
import static com.lorvirio.service.Foreground.toFront;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;

import com.lorvirio.service.Foreground;
import com.miralio.activity.SavePatternLockActivty;
import com.welsatra.secreateapplock.R;
import com.welsatra.secreateapplock.utils.AppUtils;
import com.welsatra.secreateapplock.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import database.HiddenFileDb;

@RunWith(RobolectricTestRunner.class)
public class PatternLockLayoutTest {
    private static final String CHAT = "com.example.chat";
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void thePatternCoverOpensOnTheRightPatternAndPhotographsAtTheCaptureLimit() {
        Foreground.addApp(context, CHAT, "1");
        AppUtils.setIntPref(context, "login_type", 1);
        AppUtils.setString(context, "pin", "14789");
        AppUtils.setString(context, "security_answer", "me@example.com");
        new PrefsHelper(context).putInt("capture_limit", 2);
        new PrefsHelper(context).putInt("intruder", 1);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Foreground.boot(context);

        toFront(context, CHAT);
        draw("123");
        assertEquals(0, hackImageCount());
        draw("123");
        assertEquals(1, hackImageCount());
        draw("14789");
        assertEquals(0, overlays(context).size());

        // forgot: the right security answer leads to drawing a new pattern
        Foreground.screenOff(context);
        toFront(context, CHAT);
        overlays(context).get(0).findViewById(R.id.iv_forgot_password).performClick();
        View popup = shadowOf(context).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.editAnswer)).setText("me@example.com");
        popup.findViewById(R.id.txtDone).performClick();
        assertEquals(0, overlays(context).size());
        assertEquals(SavePatternLockActivty.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
    }

    private void draw(String cells) {
        Foreground.draw(overlays(context).get(0).findViewById(R.id.lock_9_view), cells);
    }

    private int hackImageCount() {
        HiddenFileDb db = new HiddenFileDb(context);
        db.open();
        int count = db.getHackImages().size();
        db.close();
        return count;
    }
}
