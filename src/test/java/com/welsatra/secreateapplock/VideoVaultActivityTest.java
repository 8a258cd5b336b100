package com.welsatra.secreateapplock;

import static com.welsatra.secreateapplock.EvneMexActivityTest.answerFolderPicker;
import static com.welsatra.secreateapplock.EvneMexActivityTest.grid;
import static com.welsatra.secreateapplock.EvneMexActivityTest.open;
import static com.welsatra.secreateapplock.EvneMexActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import database.HiddenFileDb;

@RunWith(RobolectricTestRunner.class)
public class VideoVaultActivityTest {
    private File sdcard;

    @Before
    public void setUp() {
        sdcard = DeviceStorageProvider.install();
        DeviceMediaProvider.install();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() throws Exception {
        DeviceStorageProvider.clear(sdcard);
    }

    @Test
    public void videosArePickedIntoTheVaultFolderPlayedAndUnhiddenToTheUnhideFolder() throws Exception {
        DeviceMediaProvider.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/VID_1.mp4");
        DeviceMediaProvider.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/VID_2.mp4");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoVaultActivity vault = open(main, R.id.tvVideoVault, VideoVaultActivity.class);
        vault.findViewById(R.id.imgAddPhotos).performClick();
        pick(vault, "VID_1.mp4", "VID_2.mp4");
        answerFolderPicker(vault, true);

        File folder = new File(sdcard, "Movies/.PixnArt12/.Videos");
        assertEquals(List.of("VID_1.mp4", "VID_2.mp4"), Arrays.stream(folder.list()).sorted().toList());
        HiddenFileDb db = new HiddenFileDb(vault);
        db.open();
        assertEquals(new File(sdcard, "DCIM/Camera/VID_1.mp4").getPath(), db.getOriginalPath("VID_1.mp4"));
        db.close();
        assertEquals(2, grid(vault).getAdapter().getItemCount());
        assertEquals("Video Vault (2)", MainActivity.videoTitle.getText().toString());

        grid(vault).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent player = shadowOf(vault).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertTrue(player.getData().toString().endsWith("%2FVID_2.mp4"));
        assertEquals("video/*", player.getType());

        grid(vault).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        vault.findViewById(R.id.btnUnHide).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("DCIM/Camera/VID_1.mp4", Files.readString(new File(sdcard, "Movies/#Secret Applock/Unhide/VID_1.mp4").toPath()));
        assertEquals(List.of("VID_2.mp4"), List.of(folder.list()));
        assertEquals(1, grid(vault).getAdapter().getItemCount());
        assertEquals("Video Vault (1)", MainActivity.videoTitle.getText().toString());
    }

    @Test
    public void aVideoTheGalleryDeclinesStaysInTheVaultAndTheNextIsStillUnhidden() throws Exception {
        Robolectric.setupContentProvider(EvneMexActivityTest.RefusingMediaProvider.class, MediaStore.AUTHORITY);
        DeviceMediaProvider.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/VID_1.mp4");
        DeviceMediaProvider.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/VID_2.mp4");
        VideoVaultActivity vault = open(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.tvVideoVault, VideoVaultActivity.class);
        vault.findViewById(R.id.imgAddPhotos).performClick();
        pick(vault, "VID_1.mp4", "VID_2.mp4");
        answerFolderPicker(vault, true);
        grid(vault).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        grid(vault).findViewHolderForAdapterPosition(1).itemView.performLongClick();
        vault.findViewById(R.id.btnUnHide).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("VID_1.mp4"), List.of(new File(sdcard, "Movies/.PixnArt12/.Videos").list()));
        assertTrue(new File(sdcard, "Movies/#Secret Applock/Unhide/VID_2.mp4").isFile());
    }

    @Test
    public void aVaultFolderThatCannotBeMadeLeavesTheVideoWhereItIs() throws Exception {
        File video = DeviceMediaProvider.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/VID_1.mp4");
        assertTrue(new File(sdcard, "Movies").mkdirs() && new File(sdcard, "Movies/.PixnArt12").createNewFile());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoVaultActivity vault = open(main, R.id.tvVideoVault, VideoVaultActivity.class);
        vault.findViewById(R.id.imgAddPhotos).performClick();
        pick(vault, "VID_1.mp4");

        assertTrue(video.isFile());
    }
}
