package app.evnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welsatra.secreateapplock.MainActivity;
import com.welsatra.secreateapplock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import intruder.IntruderCapture;

@RunWith(RobolectricTestRunner.class)
public class IntruderFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void intruderPhotosAreListedNewestFirstWithTheirAppAndTimeUntilAllAreDeleted() {
        install("com.example.bank", "Bank");
        install("com.example.chat", "Chat");
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        new IntruderCapture(context, new SurfaceView(context)).takePicture("com.example.bank");
        new IntruderCapture(context, new SurfaceView(context)).takePicture("com.example.chat");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvHiddenEyes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = main.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("Chat", text(newest, R.id.app));
        assertTrue(text(newest, R.id.time).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d [AP]M"));
        assertEquals("Bank", text(list.getAdapter().getView(1, null, list), R.id.app));

        main.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNoData).getVisibility());
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(new File(Environment.getExternalStorageDirectory(), ".PixnArt12/.hackImages").exists());
    }

    @Test
    public void theHiddenEyesListIsBuiltAgainAfterARotation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tvHiddenEyes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNoData).getVisibility());
    }
}
