package app.lock;

import static com.lorvirio.service.Foreground.overlays;
import static com.lorvirio.service.Foreground.toFront;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorvirio.service.Foreground;
import com.welsatra.secreateapplock.ChangePasswordDoneActivity;
import com.welsatra.secreateapplock.FirstActivity;
import com.welsatra.secreateapplock.MainActivity;
import com.welsatra.secreateapplock.R;
import com.welsatra.secreateapplock.utils.AppUtils;
import com.welsatra.secreateapplock.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

import database.HiddenFileDb;
import db.HackImage;

@RunWith(RobolectricTestRunner.class)
public class LockPinViewTest {
    private static final String CHAT = "com.example.chat";
    private static final String BANK = "com.example.bank";
    private static final String MAPS = "com.example.maps";
    private static final int[] KEYS = {R.id.lout_num0, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num4,
            R.id.lout_num5, R.id.lout_num6, R.id.lout_num7, R.id.lout_num8, R.id.lout_num9};
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void theRightPinOpensTheAppUntilScreenOffWrongOnesShakeAndPhotographTheIntruder() {
        Foreground.addApp(context, CHAT, "1");
        Foreground.addApp(context, BANK, "1");
        AppUtils.setString(context, "pin", "1234");
        AppUtils.setString(context, "security_answer", "me@example.com");
        PrefsHelper prefs = new PrefsHelper(context);
        prefs.putInt("capture_limit", 2);
        prefs.putInt("intruder", 1);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Foreground.boot(context);

        // wrong PIN: shake, vibrate, dots cleared; the intruder capture limit: no photo before capture_limit
        // wrong tries, a photo and a row at it
        toFront(context, CHAT);
        enter("1111");
        assertNotNull(cover().findViewById(R.id.shakelayout).getAnimation());
        assertEquals(400, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(R.drawable.icn_dot_empty, shadowOf(((ImageView) cover().findViewById(R.id.img_dot4)).getDrawable()).getCreatedFromResId());
        assertEquals(0, hackImages().size());
        enter("2222");
        assertEquals(1, hackImages().size());
        assertTrue(new File(hackImages().get(0).getImagePath()).isFile());

        // right PIN: the app stays open until the screen goes off
        enter("1234");
        assertEquals(0, overlays(context).size());
        toFront(context, MAPS);
        toFront(context, CHAT);
        assertEquals(0, overlays(context).size());
        Foreground.screenOff(context);
        toFront(context, CHAT);
        enter("1234"); // covered again

        // ... or another locked app comes up; with the intruder switch off no photo; Back goes home
        toFront(context, BANK);
        prefs.putInt("intruder", 0);
        enter("1111");
        enter("1111");
        assertEquals(1, hackImages().size());
        cover().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(context).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals(0, overlays(context).size());

        // forgot: the right security answer sets a new PIN
        toFront(context, CHAT);
        cover().findViewById(R.id.iv_forgot_password).performClick();
        View popup = shadowOf(context).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.editAnswer)).setText("me@example.com");
        popup.findViewById(R.id.txtDone).performClick();
        assertEquals(0, overlays(context).size());
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, shadowOf(context).getNextStartedActivity()).setup().get();
        press(first.getWindow().getDecorView(), "56785678");
        Intent done = shadowOf(first).getNextStartedActivity();
        assertEquals(ChangePasswordDoneActivity.class.getName(), done.getComponent().getClassName());
        Robolectric.buildActivity(ChangePasswordDoneActivity.class, done).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDone).performClick();
        assertEquals("5678", AppUtils.getPrefString(context, "pin"));

        // Hidden eyes lists the photo
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvHiddenEyes).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());
    }

    private View cover() {
        assertEquals(1, overlays(context).size());
        return overlays(context).get(0);
    }

    private void enter(String pin) {
        press(cover(), pin);
    }

    private static void press(View keypad, String digits) {
        for (char digit : digits.toCharArray()) {
            keypad.findViewById(KEYS[digit - '0']).performClick();
        }
    }

    private List<HackImage> hackImages() {
        HiddenFileDb db = new HiddenFileDb(context);
        db.open();
        List<HackImage> images = db.getHackImages();
        db.close();
        return images;
    }
}
