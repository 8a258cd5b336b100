package intruder;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import database.HiddenFileDb;

// Silent front-camera photo of whoever failed to unlock, saved in the hack-images folder (the one Hidden eyes
// empties on "delete all") with a hack-image row.
public class IntruderCapture {
    private final Context context;
    private final SurfaceView surfaceView;
    private Camera camera;

    public IntruderCapture(Context context, SurfaceView surfaceView) {
        this.context = context;
        this.surfaceView = surfaceView;
    }

    public void takePicture(final String packageName) {
        try {
            release();
            int cameraId = getFrontCameraId();
            if (cameraId == -1) {
                return;
            }
            camera = Camera.open(cameraId);
            camera.enableShutterSound(false);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            camera.takePicture(null, null, (data, cam) -> {
                savePicture(data, packageName);
                release();
            });
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    private void savePicture(byte[] data, String packageName) {
        try {
            File dir = new File(Environment.getExternalStorageDirectory() + "/.PixnArt12/.hackImages/");
            dir.mkdirs();
            File file = new File(dir, "hack_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            HiddenFileDb db = new HiddenFileDb(context);
            db.open();
            db.insertHackImage(file.getPath(), packageName, new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault()).format(new Date()));
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int getFrontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return -1;
    }

    public void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
