package com.welsatra.secreateapplock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.multipleimageselect.activities.AlbumSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.media.MediaStoreUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import database.HiddenFileDb;

@RunWith(RobolectricTestRunner.class)
public class EvneMexActivityTest {
    private File sdcard;
    private MainActivity main;

    @Before
    public void setUp() {
        sdcard = DeviceStorageProvider.install();
        DeviceMediaProvider.install();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        DeviceStorageProvider.clear(sdcard);
    }

    // taps a row of MainActivity and builds the screen it started
    static <T extends Activity> T open(MainActivity main, int row, Class<T> screen) {
        main.findViewById(row).performClick();
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    // the user ticks these files in the album picker the vault opened and taps Done
    static void pick(Activity vault, String... names) {
        Intent request = shadowOf(vault).getNextStartedActivityForResult().intent;
        AlbumSelectActivity picker = Robolectric.buildActivity(AlbumSelectActivity.class, request).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) layout.getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            if (Arrays.asList(names).contains(list.getItemAtPosition(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        layout.getChildAt(1).performClick();
        shadowOf(vault).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    // the system folder picker the vault opened: allowed or refused
    static void answerFolderPicker(Activity vault, boolean allow) {
        Intent request = shadowOf(vault).getNextStartedActivityForResult().intent;
        shadowOf(vault).receiveResult(request, allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED, allow ? DeviceStorageProvider.allow(request) : null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // a media store that refuses a delete request outright (a plain SecurityException, not a recoverable one)
    // and declines a new entry named IMG_1 or VID_1 (insert gives no uri)
    public static class RefusingMediaProvider extends DeviceMediaProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            throw new SecurityException(method);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Arrays.asList("IMG_1", "VID_1").contains(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)) ? null : super.insert(uri, values);
        }
    }

    private EvneMexActivity hideTwoPhotos() throws Exception {
        DeviceMediaProvider.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/IMG_1.jpg");
        DeviceMediaProvider.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/IMG_2.jpg");
        EvneMexActivity vault = open(main, R.id.tvPhotoVault, EvneMexActivity.class);
        vault.findViewById(R.id.imgAddPhotos).performClick();
        pick(vault, "IMG_1.jpg", "IMG_2.jpg");
        answerFolderPicker(vault, true);
        return vault;
    }

    static RecyclerView grid(Activity vault) {
        RecyclerView grid = vault.findViewById(R.id.rv_datas);
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    @Test
    public void photosPickedFromTheGalleryAreCopiedIntoTheVaultFolderWithTheirOriginalPaths() throws Exception {
        EvneMexActivity vault = hideTwoPhotos();

        File folder = new File(sdcard, "Pictures/.PixnArt12/.Photos");
        assertEquals(List.of("IMG_1.jpg", "IMG_2.jpg"), Arrays.stream(folder.list()).sorted().toList());
        assertEquals("DCIM/Camera/IMG_1.jpg", Files.readString(new File(folder, "IMG_1.jpg").toPath()));
        HiddenFileDb db = new HiddenFileDb(vault);
        db.open();
        assertEquals(new File(sdcard, "DCIM/Camera/IMG_2.jpg").getPath(), db.getOriginalPath("IMG_2.jpg"));
        db.close();
        ShadowActivity.IntentSenderRequest deleteRequest = shadowOf(vault).getLastIntentSenderRequest();
        assertEquals(3001, deleteRequest.requestCode);
        deleteRequest.send();
        assertEquals(2, shadowOf(vault).getNextStartedActivity().getClipData().getItemCount());
        assertEquals(2, grid(vault).getAdapter().getItemCount());
        assertEquals("Photo Vault (2)", MainActivity.photoTitle.getText().toString());
    }

    @Test
    public void aHiddenPhotoOpensFullScreenAndUnhidingMovesItToTheUnhideFolder() throws Exception {
        EvneMexActivity vault = hideTwoPhotos();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        grid(vault).findViewHolderForAdapterPosition(1).itemView.performClick();
        FullScreenImage viewer = Robolectric.buildActivity(FullScreenImage.class, shadowOf(vault).getNextStartedActivityForResult().intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(viewer.mediaItems.get(1).getPath().endsWith("%2FIMG_2.jpg"));
        viewer.findViewById(R.id.unlockImagebutton).performClick(); // no file path to copy from: the photo stays listed
        assertEquals(2, pager.getAdapter().getCount());

        grid(vault).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        vault.findViewById(R.id.btnUnHide).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        File unhidden = new File(sdcard, "Pictures/#Secret Applock/Unhide/IMG_1.png");
        assertEquals("DCIM/Camera/IMG_1.jpg", Files.readString(unhidden.toPath()));
        assertEquals(List.of("IMG_2.jpg"), List.of(new File(sdcard, "Pictures/.PixnArt12/.Photos").list()));
        assertEquals(1, grid(vault).getAdapter().getItemCount());
        assertEquals("Photo Vault (1)", MainActivity.photoTitle.getText().toString());
    }

    @Test
    public void aDeleteRequestTheSystemRefusesLeavesTheGalleryPhotoWhereItIs() throws Exception {
        Robolectric.setupContentProvider(RefusingMediaProvider.class, MediaStore.AUTHORITY);
        File photo = DeviceMediaProvider.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/IMG_1.jpg");
        Thread hideTask = new Thread(() -> MediaStoreUtils.deleteMediaFiles(main, List.of(photo.getPath())));
        hideTask.start();
        hideTask.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getLastIntentSenderRequest());
        assertTrue(photo.isFile());
    }

    @Test
    public void aPhotoTheGalleryDeclinesStaysInTheVault() throws Exception {
        EvneMexActivity vault = hideTwoPhotos();
        Robolectric.setupContentProvider(RefusingMediaProvider.class, MediaStore.AUTHORITY);
        grid(vault).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        vault.findViewById(R.id.btnUnHide).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, new File(sdcard, "Pictures/.PixnArt12/.Photos").list().length);
    }

    @Test
    public void aRefusedFolderMovesNothingAndAnEmptyPickAsksForAPhoto() throws Exception {
        File photo = DeviceMediaProvider.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/IMG_1.jpg");
        EvneMexActivity vault = open(main, R.id.tvPhotoVault, EvneMexActivity.class);
        vault.findViewById(R.id.imgAddPhotos).performClick();
        pick(vault, "IMG_1.jpg");
        answerFolderPicker(vault, false);
        assertNull(ShadowToast.getLatestToast());
        assertTrue(photo.isFile());
        assertEquals(0, new File(sdcard, "Pictures/.PixnArt12/.Photos").list().length);

        vault.findViewById(R.id.imgAddPhotos).performClick();
        pick(vault);
        answerFolderPicker(vault, true);
        assertEquals("Select at least one photo", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new File(sdcard, "Pictures/.PixnArt12/.Photos").list().length);
    }
}
