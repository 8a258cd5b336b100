/*
 * Lists device images from MediaStore, newest first, in a three-column grid, tracks the user's
 * picks, and moves the picked files into a hidden folder, recording each in HiddenFileDb. On API
 * above 29, hiding first needs a saved tree-URI grant whose URI ends in ".Photos".
 * requestPhotoFolderAccess asks for that grant, and onActivityResult persists it and retries.
 * HidePhotosTask does the file work off the main thread behind a progress dialog, then sets
 * EvneMexFragment.reloadOnStart, returns RESULT_OK and finishes.
 */
package com.welsatra.secreateapplock;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.MediaStoreUtils;

import app.evnemex.EvneMexFragment;

import model.FileItem;

import com.welsatra.secreateapplock.utils.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import database.HiddenFileDb;

public class ChoosePhotos extends BaseActivity {
    private Toolbar toolbar;
    /**
     * There are two candidate hidden folders, one under the storage root and one under Pictures;
     * the task always writes to the root one.
     */
    public static final String externalPhotosPath = Environment.getExternalStorageDirectory() + "/.PixnArt12/.Photos/";
    public static final String publicPhotosPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.PixnArt12/.Photos/";
    LinearLayout hideFileLayout;
    RecyclerView photoList;
    ArrayList<FileItem> photos = new ArrayList<>();
    ArrayList<FileItem> selectedPhotos = new ArrayList<>();
    /**
     * Counts only photos handled by the copy fallback in HidePhotosTask and is saved as
     * "photo_count".
     */
    int movedCount = 0;
    ProgressDialog progressDialog = null;


    /**
     * Returns true without copying when both paths are equal, so a file is never opened for
     * reading and writing at once; otherwise it copies in 1 KB chunks.
     */
    private boolean copyFile(File from, File to) throws IOException {

        if (from.getAbsolutePath().toString().equals(to.getAbsolutePath().toString())) {
            return true;
        }

        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);

        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
        return true;
    }

    /**
     * "a.jpg" gives "jpg", while ".hidden" (dot at index 0) and "a." (dot last) both give "".
     */
    public static String getFileExtension(String filename) {
        int lastDot = filename.lastIndexOf('.');
        if (lastDot > 0 && lastDot < filename.length() - 1) {
            return filename.substring(lastDot + 1);
        }
        return "";
    }
    /**
     * On API 29 and below it returns without doing anything. Above 29, when no suitable grant is
     * saved, it asks for the root folder if present, else the Pictures one; if neither exists, it
     * creates the Pictures folder and calls itself again. "%2F" is the percent-encoded "/".
     */
    private void requestPhotoFolderAccess() {
        if (AppUtils.getPhotoFolderUri(this) == null || AppUtils.getPhotoFolderUri(this).equals("") || !AppUtils.getPhotoFolderUri(this).endsWith(".Photos")) {
            if (Build.VERSION.SDK_INT > 29) {
                if (MediaStoreUtils.isExternalPhotosDirPresent()) {
                    MediaStoreUtils.requestPhotoTreeAccess(this, ".PixnArt12" + "%2F." + "Photos");
                    return;
                } else if (MediaStoreUtils.isPublicPhotosDirPresent()) {
                    MediaStoreUtils.requestPhotoTreeAccess(this, "Pictures%2F" + ".PixnArt12" + "%2F." + "Photos");
                    return;
                } else {
                    createPublicPhotosDir();
                    requestPhotoFolderAccess();
                    return;
                }
            }
            return;
        }
        // This is reached only when a saved URI already ends in ".Photos".
        if (selectedPhotos.size() > 0) {
            createExternalPhotosDir();
            new HidePhotosTask(selectedPhotos).execute();
        }
    }
    private void hideSelectedPhotos() {
        // Same grant check as requestPhotoFolderAccess; without a grant, hiding waits for the
        // folder request.
        if (Build.VERSION.SDK_INT > 29 && (AppUtils.getPhotoFolderUri(this) == null || AppUtils.getPhotoFolderUri(this).equals("") || !AppUtils.getPhotoFolderUri(this).endsWith(".Photos"))) {
            requestPhotoFolderAccess();
            return;
        }
        if (selectedPhotos.size() > 0) {
            // On first use "photo_hide" is empty; both branches start the same task, and the first
            // one also marks the preference "1".
            boolean firstTime = AppUtils.getPrefString(getApplicationContext(), "photo_hide").equals("");
            createExternalPhotosDir();
            if (firstTime) {
                new HidePhotosTask(selectedPhotos).execute();
                AppUtils.setString(getApplicationContext(), "photo_hide", "1");
                return;
            }
            new HidePhotosTask(selectedPhotos).execute();
        }
    }
    /**
     * Selection is tracked by grid position; unchecking removes the first element equal to the
     * item at that position.
     */
    private void updateSelection(int pos, boolean check) {
        if (selectedPhotos == null) {
            selectedPhotos = new ArrayList<>();
        }
        if (check) {
            selectedPhotos.add(photos.get(pos));
        } else {
            selectedPhotos.remove(photos.get(pos));
        }
    }
    private void onHideFileClick(View view){
        hideSelectedPhotos();
    }

    /**
     * Only the trailing ".ext" is replaced, quoted so dots are literal: "/x/a.png" with "jpg"
     * gives "/x/a.jpg", and "/x/a" gives "/x/a.jpg".
     */
    public static boolean renameExtension(final String f, final String newExtension) {
        String target;
        final String currentExtension = getFileExtension(f);
        if (currentExtension.equals("")) {
            target = f + "." + newExtension;
        } else {
            target = f.replaceFirst(Pattern.quote("." + currentExtension) + "$", Matcher.quoteReplacement("." + newExtension));
        }
        return new File(f).renameTo(new File(target));
    }

    public void createExternalPhotosDir() {
        File photosDir = new File(externalPhotosPath);
        if (photosDir.exists() && photosDir.isDirectory()) {
            System.out.println("Directory exist");
        } else {
            try {
                photosDir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void createPublicPhotosDir() {
        File photosDir = new File(publicPhotosPath);
        if (photosDir.exists() && photosDir.isDirectory()) {
            System.out.println("Directory exist");
        } else {
            try {
                photosDir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each row's DATA path becomes an unselected FileItem, and the cursor is closed before the
     * grid adapter is attached with updateSelection as its check callback.
     */
    public void loadPhotos(){

        String[] filePathColumn = {MediaStore.Images.Media.DATA,MediaStore.Images.Media.DATE_MODIFIED};
        Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumn, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

        if (cur != null) {
            for (int i = 0; i < cur.getCount(); i++) {
                    cur.moveToPosition(i);
                    String path = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    try {
                        photos.add(new FileItem(path, false));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
            cur.close();
        }

        photoList.setLayoutManager(new GridLayoutManager(this, 3));
        photoList.setAdapter(new adapter.PhotoGridAdapter(this, photos, false, (pos, check) -> updateSelection(pos, check)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with code 3 and RESULT_OK carries the picked tree. Write permission is
        // persisted and the URI saved, then hiding is retried; if the URI does not end in
        // ".Photos", the guard asks again.
        if (requestCode == 3 && resultCode == RESULT_OK && data.getData() != null) {
            Uri treeUri = data.getData();
            getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            AppUtils.savePhotoFolderUri(treeUri.toString(), this);
            hideSelectedPhotos();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosefolder);
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_24);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle(getString(R.string.photo_text));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        hideFileLayout = findViewById(R.id.loutHideFile);
        photoList = findViewById(R.id.rv_datas);
        loadPhotos();
        hideFileLayout.setOnClickListener(this::onHideFileClick);
    }

    /**
     * Works on the selection list passed in at construction.
     */
    public class HidePhotosTask extends AsyncTask<Void, String, Void> {

        ArrayList<FileItem> photos;

        public HidePhotosTask(ArrayList<FileItem> photos) {
            this.photos = photos;
        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<String> pathList = new ArrayList<>();
            int totalSize = photos.size();
            int completed = 0;
            HiddenFileDb db = new HiddenFileDb(ChoosePhotos.this);
            db.open();
            for (int i = 0; i < photos.size(); i++) {
                File from = new File(photos.get(i).getPath());
                File to = new File(externalPhotosPath + from.getName());
                // Above API 29, each file is copied into the granted tree and its source queued
                // for bulk deletion after the loop. Below that, the file is renamed into the
                // hidden folder and its MediaStore row deleted. If the rename fails, the fallback
                // branch runs instead.
                if (Build.VERSION.SDK_INT > 29) {
                    try {
                        boolean copied = MediaStoreUtils.copyFileToPhotoTree(ChoosePhotos.this, from, to);
                        if (copied) {
                            // Only successfully copied sources are queued, so a failed copy keeps
                            // its original.
                            pathList.add(from.getPath());
                            db.insert(from.getName(), from.getPath());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (from.renameTo(to)) {
                    try {
                        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{from.getPath()});
                        db.insert(from.getName(), from.getPath());
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    // Progress is published only from the rename branch, e.g. the third of five
                    // shows "3/5  Encrypt Photos... ".
                    completed++;
                    publishProgress(completed + "/" + totalSize);
                } else {
                    renameExtension(photos.get(i).getPath(), "jpg");
                    try {
                        copyFile(from, to);
                        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{from.getPath()});
                        db.insert(from.getName(), from.getPath());
                        from.delete();
                        movedCount++;
                        // The count is saved after each fallback move, so it holds the running
                        // total even if later files fail.
                        AppUtils.setIntPref(getApplicationContext(), "photo_count", movedCount);
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            }
            db.close();
            // Asks the media scanner to rescan storage so galleries drop the moved images.
            Intent broadcastIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            broadcastIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            sendBroadcast(broadcastIntent);
            if (Build.VERSION.SDK_INT > 29) {
                MediaStoreUtils.deleteMediaFiles(ChoosePhotos.this, pathList);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // If onPreExecute failed, progressDialog is null; the resulting exception is
                // swallowed and the task still finishes the activity.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            EvneMexFragment.reloadOnStart = true;
            ChoosePhotos.this.setResult(RESULT_OK);
            ChoosePhotos.this.finish();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            progressDialog.setMessage(values[0] + "  Encrypt Photos... ");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = new ProgressDialog(ChoosePhotos.this);
                progressDialog.setMessage("Encrypt photos... ");
                progressDialog.show();
            } catch (Exception e) {
            }
        }
    }
}
