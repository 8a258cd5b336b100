/*
 * Lets the user pick videos from the device's MediaStore in a three-column grid and moves the
 * chosen ones into a hidden app folder, recording each one in HiddenFileDb. onCreate loads the
 * grid, and the adapter callback adds or removes items in selectedVideos. Tapping the hide layout
 * runs hideSelectedVideos. On API levels above Q the move needs a saved folder-tree URI ending in
 * .Videos, so the activity first asks for tree access and resumes in onActivityResult once a URI
 * is saved. HideVideosTask then copies or renames the files off the main thread, shows progress in
 * a shared ProgressDialog and finishes the activity with RESULT_OK.
 */
package com.welsatra.secreateapplock;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.evnemex.VideoVaultFragment;

import model.FileItem;

import com.welsatra.secreateapplock.utils.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.WeakHashMap;

import database.HiddenFileDb;

import app.media.MediaStoreUtils;

import adapter.PhotoGridAdapter;

public class ChooseVideos extends BaseActivity {
    /**
     * Target folder that HideVideosTask writes every moved video into; createExternalVideosDir
     * makes it before each run.
     */
    public static final String externalVideosPath = Environment.getExternalStorageDirectory() + "/.PixnArt12/.Videos/";
    /**
     * Fallback folder under the public Movies directory, created by createPublicVideosDir when
     * neither hidden folder exists during the access request.
     */
    public static final String publicVideosPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/.PixnArt12/.Videos/";
    RecyclerView recyclerView;
    LinearLayout hideFileLayout;
    private Toolbar toolbar;
    /**
     * Every video row from the MediaStore query, indexed by grid position; updateSelection reads
     * it by position.
     */
    ArrayList<FileItem> allVideos = new ArrayList<FileItem>();
    /**
     * Holds the same FileItem instances as allVideos, so remove in updateSelection finds the
     * object that was added earlier.
     */
    ArrayList<FileItem> selectedVideos = new ArrayList<FileItem>();
    /**
     * Counts failed moves and is written to the videos_count preference after each failure.
     */
    int failedCount = 0;
    WeakHashMap<String, Bitmap> thumbnailCache = new WeakHashMap<String, Bitmap>();
    /**
     * Shared between the task's callbacks: created in onPreExecute, updated in onProgressUpdate
     * and dismissed in onPostExecute.
     */
    ProgressDialog progressDialog = null;

    /**
     * Only the OK view hides the videos, through onHideConfirmed, so closing the dialog any other
     * way leaves the selection untouched.
     */
    private void showHideConfirmDialog(final ArrayList<FileItem> selectedVideos) {
        final Dialog dialog = new Dialog(ChooseVideos.this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dailogue_hidden);

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // Fixed height of 800 pixels with a wrap-content width.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, 800);

        TextView tvOK = dialog.findViewById(R.id.tvOK);
        tvOK.setOnClickListener(view -> onHideConfirmed(dialog,selectedVideos,view));
        dialog.show();
    }

    /**
     * The result of mkdirs is not checked here, so the caller tests for the folder again
     * afterwards.
     */
    private void createPublicVideosDir() {
        File videosDir = new File(publicVideosPath);
        if (videosDir.exists() && videosDir.isDirectory()) {
            System.out.println("Directory exist");
        } else {
            try {
                videosDir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If the saved tree URI is missing or does not end in .Videos and the API level is above Q, it
     * picks an existing hidden folder (the external one first, then the public one) and asks for
     * tree access to it. With a valid URI it hides the selection directly. With no valid URI on Q
     * or lower it does nothing.
     */
    private void requestVideoFolderAccess(){
        if (AppUtils.getVideoFolderUri(ChooseVideos.this) == null || AppUtils.getVideoFolderUri(ChooseVideos.this).equals("") ||
                !AppUtils.getVideoFolderUri(ChooseVideos.this).endsWith(".Videos")) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                String path = null;
                if (MediaStoreUtils.isExternalVideosDirPresent()) {
                    // Relative folder path with the slash percent-encoded as %2F.
                    path = ".PixnArt12%2F.Videos";
                } else {
                    if (MediaStoreUtils.isPublicVideosDirPresent())
                        path = "Movies%2F.PixnArt12%2F.Videos";
                    else {
                        // When neither folder exists, it creates the public one and, if that
                        // worked, recurses so that a present folder can be chosen. If creation
                        // fails, it returns without asking for access.
                        createPublicVideosDir();
                        if (MediaStoreUtils.isPublicVideosDirPresent())
                            requestVideoFolderAccess();
                        return;
                    }
                }
                MediaStoreUtils.requestVideoTreeAccess(ChooseVideos.this, path);
            }
        }else{
            if (selectedVideos == null)
                selectedVideos = new ArrayList<>();

            if (selectedVideos.size() > 0) {
                createExternalVideosDir();
                new HideVideosTask(selectedVideos).execute();
            }
        }


    }

    /**
     * Entry point for the hide button and for the return from folder-tree selection. Above Q it
     * hands off to the access request until a valid URI is stored. If the videos_hide preference
     * is empty, it shows the confirmation and marks the preference. Later runs go straight to the
     * task.
     */
    private void hideSelectedVideos() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (AppUtils.getVideoFolderUri(ChooseVideos.this) == null || AppUtils.getVideoFolderUri(ChooseVideos.this).equals("") ||
                    !AppUtils.getVideoFolderUri(ChooseVideos.this).endsWith(".Videos")) {
                requestVideoFolderAccess();
                return;
            }
        }

        if (selectedVideos == null)
            selectedVideos = new ArrayList<>();

        if (selectedVideos.size() > 0) {
            if (AppUtils.getPrefString(getApplicationContext(), "videos_hide").equals("")) {
                showHideConfirmDialog(selectedVideos);
                // Set as soon as the dialog opens, not on OK, so the dialog appears at most once
                // even if the user leaves it without confirming.
                AppUtils.setString(getApplicationContext(), "videos_hide", "1");
            } else {
                createExternalVideosDir();
                new HideVideosTask(selectedVideos).execute();
            }
        }

    }

    /**
     * Dismisses the dialog, makes sure the target folder exists, then starts the task with the
     * list the dialog was given.
     */
    private void onHideConfirmed(Dialog dialog,ArrayList<FileItem> selectedVideos,View view) {
        dialog.dismiss();
        createExternalVideosDir();
        new HideVideosTask(selectedVideos).execute();
    }

    /**
     * Adapter callback in which position indexes allVideos. A tick appends the item and an untick
     * removes the first equal item.
     */
    private void updateSelection(int position, boolean checked) {
        if (selectedVideos == null)
            selectedVideos = new ArrayList<>();

        if (checked)
            selectedVideos.add(allVideos.get(position));
        else
            selectedVideos.remove(allVideos.get(position));
    }

    private void onHideFileClick(View v) {
        hideSelectedVideos();

    }







    /**
     * Moves one fixed list of videos on a background thread and publishes an "n/total" string
     * after each success.
     */
    public class HideVideosTask extends AsyncTask<Void, String, Void> {

        ArrayList<FileItem> videos;

        public HideVideosTask(ArrayList<FileItem> videos) {
            this.videos = videos;

        }

        @Override
        protected Void doInBackground(Void... voids) {
            ArrayList<String> filePathsToRemove = new ArrayList<String>();

            // The total is taken once, and only successes raise movedCount. With five videos and
            // one failure, the last message is 4/5.
            int totalVideos = videos.size();
            HiddenFileDb hiddenFileDb = new HiddenFileDb(ChooseVideos.this);
            hiddenFileDb.open();

            int movedCount = 0;
            for (int i = 0; i < videos.size(); i++) {
                File from = new File(videos.get(i).getPath());
                File to = new File(externalVideosPath + from.getName());
                Log.d("new path", " " + to.getPath());
                // Above Q the file is copied through the saved folder tree. Its source path is
                // only collected here and deleted after the loop. The database stores the original
                // name and path.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    try {
                        if (MediaStoreUtils.copyFileToVideoTree(ChooseVideos.this, from, to)) {
                            filePathsToRemove.add(from.getPath());
                            hiddenFileDb.insert(from.getName(), from.getPath());
                            movedCount++;
                            publishProgress((movedCount) + "/" + totalVideos);
                        } else {
                            failedCount++;
                            AppUtils.setIntPref(ChooseVideos.this.getApplicationContext(), "videos_count", failedCount);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Up to Q, a name clash gets a numeric prefix. If clip.mp4 is taken, the loop
                    // tries 1_clip.mp4, then 2_clip.mp4, until a free name is found.
                    for (int n = 1; to.exists(); n++)
                        to = new File(externalVideosPath + n + "_" + from.getName());
                    // After a successful rename, the database records the new name, which may
                    // carry the prefix, with the original path. The MediaStore row for the old
                    // path is then deleted so the media index no longer lists it.
                    if (from.renameTo(to)) {
                        hiddenFileDb.insert(to.getName(), from.getPath());
                        try {
                            getContentResolver().delete(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Video.Media.DATA + "=?", new String[]{from.getPath()});

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        movedCount++;
                        publishProgress((movedCount) + "/" + totalVideos);

                    } else {
                        failedCount++;
                        AppUtils.setIntPref(ChooseVideos.this.getApplicationContext(), "videos_count", failedCount);
                    }
                }


            }
            // Closed only after every insert of the loop.
            hiddenFileDb.close();

            // ask the media scanner to rescan external storage
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            sendBroadcast(intent);

            // Sources of successful copies are removed only here, in one batch after the whole
            // loop.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
                MediaStoreUtils.deleteMediaFiles(ChooseVideos.this, filePathsToRemove);

            return null;
        }

        /**
         * Runs on the UI thread. It closes the progress dialog, sets
         * VideoVaultFragment.reloadOnStart and returns RESULT_OK even when some files failed.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try{
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
            VideoVaultFragment.reloadOnStart = true;
            setResult(RESULT_OK);
            finish();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is the n/total string published by doInBackground.
            progressDialog.setMessage(values[0] + "  Encrypt Videos... ");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = new ProgressDialog(ChooseVideos.this);
                progressDialog.setMessage("Encryption Videos... ");
                progressDialog.show();
            } catch (Exception e) {
            }
        }
    }

    public void createExternalVideosDir() {
        File videosDir = new File(externalVideosPath);
        if (videosDir.exists() && videosDir.isDirectory()) {
            System.out.println("Directory exist");
        } else {
            try {
                videosDir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }







    /**
     * Fills allVideos from the MediaStore video table and binds the grid. The projection uses the
     * images DATA constant, which has the same column name as the video DATA column, so
     * getColumnIndexOrThrow finds it. Rows are appended, so a second call would list each video
     * twice. A null cursor leaves the list empty but still attaches the adapter.
     */
    public void loadVideos() {
        if (allVideos == null)
            allVideos = new ArrayList<FileItem>();
        String[] proj = {MediaStore.Images.Media.DATA};

        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj,
                null, null, null);

        if (cursor != null) {
            for(int i=0;i<cursor.getCount();i++){
                cursor.moveToPosition(i);
                String url = cursor.getString(cursor.getColumnIndexOrThrow(proj[0]));
                allVideos.add(new FileItem(url, false));

            }
            cursor.close();
        }

        recyclerView.setLayoutManager(new GridLayoutManager(ChooseVideos.this, 3));

        recyclerView.setAdapter(new PhotoGridAdapter(ChooseVideos.this, allVideos
                , true, (position, checked) -> updateSelection(position,checked)));


    }


    /**
     * With request code 4 and RESULT_OK, the returned tree URI gets its write permission persisted
     * before the URI is saved and the hide is retried. A null URI is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4 && resultCode == RESULT_OK) {
            if (data.getData() != null) {
                Uri treeUri = data.getData();
                getContentResolver().takePersistableUriPermission(treeUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);


                AppUtils.saveVideoFolderUri(treeUri.toString(), ChooseVideos.this);
                hideSelectedVideos();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.choosefolder);
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.toolbar = toolbar;
        if (toolbar != null) {
            this.setSupportActionBar(toolbar);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_24);
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
            this.getSupportActionBar().setTitle(getString(R.string.video_text));

        }
        // Uses this.toolbar outside the null check, so the layout must contain R.id.toolbar.
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = this.findViewById(R.id.rv_datas);
        hideFileLayout = this.findViewById(R.id.loutHideFile);
        // Runs after the lookup because loadVideos sets the layout manager and adapter on
        // recyclerView.
        loadVideos();
        hideFileLayout.setOnClickListener(view -> onHideFileClick(view));






    }
}
