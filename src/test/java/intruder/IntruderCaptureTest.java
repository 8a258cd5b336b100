package intruder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.util.List;

import database.HiddenFileDb;
import db.HackImage;

@RunWith(RobolectricTestRunner.class)
public class IntruderCaptureTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void takePictureSavesAFrontCameraPhotoAndAHackImageRowListedNewestFirst() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        IntruderCapture capture = new IntruderCapture(context, new SurfaceView(context));
        capture.takePicture("com.example.bank");
        capture.takePicture("com.example.chat");
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        List<HackImage> images = hackImages();
        assertEquals(2, images.size());
        assertEquals("com.example.chat", images.get(0).getPackageName());
        assertTrue(new File(images.get(0).getImagePath()).isFile());

        HiddenFileDb db = new HiddenFileDb(context);
        db.open();
        db.deleteAllHackImages();
        db.close();
        assertEquals(0, hackImages().size());
        assertFalse(new File(images.get(0).getImagePath()).exists());
    }

    @Test
    public void withoutAFrontCameraNothingIsTaken() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        new IntruderCapture(context, new SurfaceView(context)).takePicture("com.example.bank");
        assertEquals(0, hackImages().size());
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    private List<HackImage> hackImages() {
        HiddenFileDb db = new HiddenFileDb(context);
        db.open();
        List<HackImage> images = db.getHackImages();
        db.close();
        return images;
    }
}
