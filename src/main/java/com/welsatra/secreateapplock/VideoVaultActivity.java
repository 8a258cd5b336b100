/*
 * Lists, hides and restores the user's videos in a vault folder on external storage, showing them
 * in a three-column grid for viewing and selecting. Picking goes through an album picker whose
 * result fills videosToHide; hideVideos then starts HideVideosTask, which moves or copies each
 * file into the vault, records its original path in HiddenFileDb and reloads the grid with
 * LoadVideosTask. Selected grid items go to UnhideVideosTask, which returns them to their recorded
 * folder or to an unhide folder and then rebuilds the screen through setupViews. On API levels
 * above 29 the vault is reached through a document tree URI saved in preferences, so hiding first
 * asks for folder access when no usable URI is stored; older levels work on plain file paths. The
 * tasks share the progressDialog field, the video lists and failedCount with the activity.
 */
package com.welsatra.secreateapplock;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.secreateapplock.homeclick.HomeWatcher;
import com.multipleimageselect.activities.AlbumSelectActivity;

import app.media.MediaStoreUtils;
import listeners.HomePressListener;
import callback.PhotoClickListener;
import startup.AppInit;
import model.FileItem;
import selection.SelectionHolder;
import gallery.AlbumImage;
import com.welsatra.secreateapplock.utils.AppConstants;
import com.welsatra.secreateapplock.utils.AppUtils;
import com.welsatra.secreateapplock.utils.PrefsHelper;
import lockscreen.ads.AdPlacement;
import lockscreen.ads.AdConfig;
import lockscreen.ads.LockScreenAds;
import database.HiddenFileDb;
import adapter.PhotoGridAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class VideoVaultActivity extends BaseActivity {
    Button importButton;
    /**
     * Checked in onStart: when true the screen is rebuilt through setupViews and the flag is
     * cleared; onCreate resets it to false.
     */
    public static boolean needsReload;
    RelativeLayout dataLayout;
    LinearLayout noDataLayout;
    ImageView addPhotosImage, checkAllImage;
    Button unhideButton;
    RecyclerView recyclerView;
    /**
     * allVideos mirrors the grid contents, selectedVideos holds the FileItem objects chosen by
     * long click (the same instances taken from allVideos), and videosToHide holds the picker
     * result waiting for hideVideos.
     */
    ArrayList<FileItem> allVideos = new ArrayList<>(), selectedVideos = new ArrayList<>(), videosToHide = new ArrayList<>();
    PhotoGridAdapter videoAdapter;
    /**
     * Counts legacy renames that failed while hiding; after each failure its value is written to
     * the videos_count preference, and only the onStart dialog resets it.
     */
    int failedCount = 0;
    /**
     * Shared by both tasks; whichever task ran onPreExecute last owns the dialog that
     * onPostExecute dismisses.
     */
    ProgressDialog progressDialog = null;
    PrefsHelper helper;
    LinearLayout selectAllLayout;
    boolean allSelected = false;
    /**
     * Vault folder for the file-path branch; HideVideosTask builds each target as this path plus
     * the file name, so the trailing slash is part of every built path.
     */
    public static final String HIDDEN_DIR_PATH = Environment.getExternalStorageDirectory() + "/.PixnArt12/.Videos/";
    /**
     * Fallback vault location under the public Movies directory, created by createPublicDir when
     * neither vault folder exists yet.
     */
    public static final String PUBLIC_DIR_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/.PixnArt12/.Videos/";
    private ProgressBar loadingBar;
    /**
     * Set by the banner callback; loadBannerAd skips any further request once it is true.
     */
    private boolean bannerLoaded = false;



    /**
     * AppInit.init runs before the layout is inflated, and setupViews both wires the views and
     * starts the first load, so the grid begins loading during onCreate.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInit.init(VideoVaultActivity.this);
        setContentView(R.layout.activity_video_vault);
        AppUtils.sessionFlag = 0;
        this.helper = new PrefsHelper(this);
        needsReload = false;
        AppUtils.setCurrentPage(this, AppConstants.VIDEO_VAULT_SCREEN);
        setupViews();

        // Register home button press watcher
        final HomeWatcher homeWatcher = new HomeWatcher(this, this);
        // Both callbacks do the same: a pending lock-screen relaunch is consumed and the lock
        // screen restarted for the stored package, the watcher stops, this class name is saved
        // under activityname, and the whole task affinity finishes with RESULT_CANCELED.
        homeWatcher.setOnHomePressedListener(new HomePressListener() {
            @Override
            public void onHomePressed() {

                if (AppUtils.pendingAction == 1) {
                    AppUtils.pendingAction = 0;
                    AppUtils.relaunchLockScreen(VideoVaultActivity.this,AppUtils.lockedPackage);
                }
                homeWatcher.stopWatch();
                AppUtils.putString(VideoVaultActivity.this, "activityname", VideoVaultActivity.class.getCanonicalName());
                setResult(RESULT_CANCELED);
                finishAffinity();
            }

            @Override
            public void onRecentAppsPressed() {

                if (AppUtils.pendingAction == 1) {
                    AppUtils.pendingAction = 0;
                    AppUtils.relaunchLockScreen(VideoVaultActivity.this,AppUtils.lockedPackage);
                }
                homeWatcher.stopWatch();
                AppUtils.putString(VideoVaultActivity.this, "activityname", VideoVaultActivity.class.getCanonicalName());
                setResult(RESULT_CANCELED);
                finishAffinity();
            }
        });
        homeWatcher.startWatch();
    }
    /**
     * Raises AppUtils.pickerRequested before leaving and passes type=video; request code 2000 is
     * the one onActivityResult treats as a picker result.
     */
    private void openVideoPicker() {
        try {
            AppUtils.pickerRequested = 1;
            Intent intent = new Intent(this, AlbumSelectActivity.class);
            intent.putExtra("type", "video");
            startActivityForResult(intent, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.release();
    }

    /**
     * Two results are handled: code 2000 with RESULT_OK and non-null data is the picker, while
     * code 4 with RESULT_OK carries a folder URI; anything else returns without action.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 2000 || resultCode != RESULT_OK || data == null) {
            if (requestCode == 4 && resultCode == RESULT_OK) {

                // The granted URI is persisted with write access and saved, then hideVideos runs
                // again with the same videosToHide, so the picked videos are hidden without
                // picking them again.
                if (data.getData() != null) {
                    Uri uri = data.getData();
                    getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    AppUtils.saveVideoFolderUri(uri.toString(), VideoVaultActivity.this);
                    hideVideos();
                }
                // App-open ads are re-enabled two seconds later, whether or not a URI came back.
                scheduleAllowAppOpenAds();
            }
            return;
        }
        // Picked items are read from the static SelectionHolder.selectedImages list, not from the
        // result Intent; each path becomes an unselected FileItem, replacing any earlier
        // videosToHide.
        ArrayList<AlbumImage> pickedImages = SelectionHolder.selectedImages;
        Log.d("Swainfo", "total selected videos ---> : " + pickedImages.toString());
        videosToHide.clear();
        for (int i = 0; i < pickedImages.size(); i++) {
            AlbumImage albumImage = pickedImages.get(i);
            videosToHide.add(new FileItem(albumImage.path, false));
        }
        hideVideos();
        // The select-all state and icon are reset because the grid is reloaded once hiding ends.
        allSelected = false;
        checkAllImage.setImageResource(R.drawable.ic_check_p);
        return;
    }

    /**
     * Above API 29 a stored tree URI ending in .Videos is required; without it the method only
     * asks for folder access, and the reply in onActivityResult calls it again. With a non-empty
     * videosToHide it ensures HIDDEN_DIR_PATH exists and starts HideVideosTask; an empty list
     * shows a toast instead.
     */
    private void hideVideos() {
        try {
            if (Build.VERSION.SDK_INT > 29) {
                if (AppUtils.getVideoFolderUri(VideoVaultActivity.this) == null || AppUtils.getVideoFolderUri(VideoVaultActivity.this).equals("")
                ||!AppUtils.getVideoFolderUri(VideoVaultActivity.this).endsWith(".Videos")) {
                    // No usable vault folder access yet
                    requestVideoFolderAccess();
                } else {


                    if (videosToHide == null) {
                        videosToHide = new ArrayList<>();
                    }
                    if (videosToHide.size() > 0) {
                        // Both branches start the same task; the first time, videos_hide is also
                        // set to 1, marking that a hide has been started at least once.
                        if (AppUtils.getPrefString(getApplicationContext(), "videos_hide").equals("")) {
                            createHiddenDir();

                            VideoVaultActivity.HideVideosTask hideVideosTask = new VideoVaultActivity.HideVideosTask(videosToHide);
                            hideVideosTask.execute();

                            AppUtils.setString(getApplicationContext(), "videos_hide", "1");
                        } else {
                            createHiddenDir();
                            VideoVaultActivity.HideVideosTask hideVideosTask = new VideoVaultActivity.HideVideosTask(videosToHide);
                            hideVideosTask.execute();
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.select_at_least_video), Toast.LENGTH_LONG).show();
                    }
                }
            } else {

                // File-path levels need no folder grant, so the list goes straight to the task.
                if (videosToHide == null) {
                    videosToHide = new ArrayList<>();
                }
                if (videosToHide.size() > 0) {

                    if (AppUtils.getPrefString(getApplicationContext(), "videos_hide").equals("")) {
                        createHiddenDir();

                        HideVideosTask hideVideosTask = new HideVideosTask(videosToHide);
                        hideVideosTask.execute();

                        AppUtils.setString(getApplicationContext(), "videos_hide", "1");
                    } else {
                        createHiddenDir();
                        HideVideosTask hideVideosTask = new HideVideosTask(videosToHide);
                        hideVideosTask.execute();
                    }


                } else {
                    Toast.makeText(this, getString(R.string.select_at_least_video), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * mkdirs creates missing parents too, so the Movies subfolders appear in one call;
     * requestVideoFolderAccess checks afterwards whether the folder is really there.
     */
    private void createPublicDir() {
        try {
            File file = new File(PUBLIC_DIR_PATH);
            if (file.exists() && file.isDirectory()) {
                System.out.println("Directory exist");
            } else {
                try {
                    file.mkdirs();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When a usable URI is already stored it starts hiding directly, without touching the
     * videos_hide flag that hideVideos writes. Otherwise, above API 29, it asks for access to
     * whichever vault folder exists, preferring the one at the storage root.
     */
    private void requestVideoFolderAccess() {
        try {
            if (AppUtils.getVideoFolderUri(VideoVaultActivity.this) != null && !AppUtils.getVideoFolderUri(VideoVaultActivity.this).equals("") && AppUtils.getVideoFolderUri(VideoVaultActivity.this).endsWith(".Videos")) {

                if (videosToHide == null) {
                    videosToHide = new ArrayList<>();
                }
                if (videosToHide.size() > 0) {

                        createHiddenDir();
                        HideVideosTask hideVideosTask = new HideVideosTask(videosToHide);
                        hideVideosTask.execute();

                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.select_at_least_video), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (Build.VERSION.SDK_INT > 29) {
                    if (MediaStoreUtils.isExternalVideosDirPresent()) {
                        // The second argument spells the folder path with %2F in place of each
                        // slash; the public variant adds the Movies segment in front.
                        MediaStoreUtils.requestVideoTreeAccess(VideoVaultActivity.this, ".PixnArt12%2F.Videos");
                    } else if (MediaStoreUtils.isPublicVideosDirPresent()) {
                        MediaStoreUtils.requestVideoTreeAccess(VideoVaultActivity.this, "Movies%2F.PixnArt12%2F.Videos");
                    } else {
                        // Create the vault folder first, then ask again if it could be made
                        createPublicDir();
                        // The repeated call still finds no stored URI, and with the public folder
                        // now present it reaches a request branch; if mkdirs failed, nothing is
                        // asked.
                        if (MediaStoreUtils.isPublicVideosDirPresent())
                            requestVideoFolderAccess();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Handler is bound to the calling thread's looper and posts allowAppOpenAds 2000 ms later;
     * the try only guards creating and posting.
     */
    private void scheduleAllowAppOpenAds() {
        try {
            new Handler().postDelayed(() -> allowAppOpenAds(), 2000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 135 reloads the grid when its single permission was granted; 126 is consumed
     * without action, and every other code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 126) {
            if (requestCode != 135) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            } else if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new LoadVideosTask().execute();
            }
        }
    }

    /**
     * A positive videos_count means earlier hides failed to move files; with two failures the
     * message asks to move 2 videos, and OK resets both the preference and failedCount so the
     * dialog does not return.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (AppUtils.getIntPref(this, "videos_count") > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setMessage("Please move  " + AppUtils.getIntPref(this, "videos_count") + " videos to internal storage.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    AppUtils.setIntPref(VideoVaultActivity.this, "videos_count", 0);
                    failedCount = 0;
                    dialogInterface.dismiss();
                }
            }).show();
        }
        // The rebuild also starts a fresh LoadVideosTask, so the grid reflects changes made while
        // the activity was stopped.
        if (needsReload) {
            setupViews();
            needsReload = false;
        }
    }

    /**
     * Called from onCreate, from onStart when needsReload is set, and after unhiding; each call
     * replaces allVideos and selectedVideos with new lists, resets the buttons to the no-selection
     * state and starts LoadVideosTask before the click listeners are attached.
     */
    public void setupViews() {
        try {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(getResources().getString(R.string.nav_video_vault));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        this.dataLayout = findViewById(R.id.rLoutData);
        loadingBar = findViewById(R.id.progressBarPhotoLoad);
        this.noDataLayout =  findViewById(R.id.lay_nodata);
        this.selectAllLayout =  findViewById(R.id.layout_all_select);
        this.checkAllImage =  findViewById(R.id.check_all);
        ImageView ivBack =  findViewById(R.id.iv_back);
        this.unhideButton =  findViewById(R.id.btnUnHide);
        ivBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VideoVaultActivity.this.onBackPressed();
            }
        });
        this.addPhotosImage =  findViewById(R.id.imgAddPhotos);
        this.importButton = findViewById(R.id.btnImport);
        this.recyclerView =  findViewById(R.id.rv_datas);
        this.allVideos = new ArrayList<>();
        this.selectedVideos = new ArrayList<>();
        this.unhideButton.setVisibility(View.GONE);
        this.selectAllLayout.setVisibility(View.GONE);
        this.addPhotosImage.setVisibility(View.VISIBLE);

        new LoadVideosTask().execute();
        addPhotosImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddVideosClicked(v);
            }
        });
        importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImportClicked(v);
            }
        });
        // Both branches clear selectedVideos and pass every position to the adapter: when
        // allSelected is false each call passes false and the unhide button is shown, otherwise
        // each call passes true and the add image returns.
        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    if (!allSelected) {
                        selectedVideos.clear();
                        for (int i = 0; i < allVideos.size(); i++) {

                            videoAdapter.setSelected(i, false);
                        }
                        unhideButton.setVisibility(View.VISIBLE);
                        addPhotosImage.setVisibility(View.GONE);
                    } else {
                        selectedVideos.clear();
                        for (int i = 0; i < allVideos.size(); i++) {


                            videoAdapter.setSelected(i, true);
                        }
                        unhideButton.setVisibility(View.GONE);
                        addPhotosImage.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });

        // The dialog wording depends on the API level; above 29 the destination folder path is
        // appended on a second line. OK dismisses the dialog and then calls unhideSelectedVideos.
        this.unhideButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final Dialog dialog = new Dialog(VideoVaultActivity.this);
                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_unhide_confirmation);
                LinearLayout tvCancel = dialog.findViewById(R.id.btn_cancel);
                LinearLayout tvOk = dialog.findViewById(R.id.btn_ok);
                TextView textView = dialog.findViewById(R.id.tv_msg);
                try {


                    if (Build.VERSION.SDK_INT > 29) {
                        textView.setText(getString(R.string.unhide_title)+"\nMovies/#Secret Applock/Unhide");

                    } else {
                        textView.setText(getString(R.string.unhide2_title));
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                tvOk.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                        unhideSelectedVideos();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Touches only the global AdConfig switch; scheduleAllowAppOpenAds calls it after its delay.
     */
    private static void allowAppOpenAds() {
        AdConfig.setAppOpenEnabled(true);
    }



    /**
     * The empty-state add image and the import button both open the same picker.
     */
    private void onAddVideosClicked(View v) {
        openVideoPicker();
    }
    private void onImportClicked(View v) {
        openVideoPicker();
    }



    /**
     * Callback target for showBannerAd; once it runs, later loads skip the ad request.
     */
    private void markBannerLoaded() {
        bannerLoaded = true;
    }

    /** Loads the banner ad of this page unless it has already been loaded. */
    private void loadBannerAd() {
        if (bannerLoaded) {
            return;
        }

        // Called on every load that finds videos; until the callback sets bannerLoaded, each such
        // load asks LockScreenAds again.
        LockScreenAds.showBannerAd(VideoVaultActivity.this, AdPlacement.BANNER_VIDEO_VAULT_PAGE,
                findViewById(R.id.frameAdContainer),()-> markBannerLoaded());

    }
    /**
     * The container is shown only when asked and a network connection exists, so an offline device
     * keeps the ad space hidden.
     */
    private void setAdContainerVisible(boolean isVisible) {
        try {
            if (isVisible) {
                if (AdConfig.isNetworkConnected(this)) {
                    findViewById(R.id.frameAdContainer).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.frameAdContainer).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.frameAdContainer).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds allVideos: onPreExecute clears it and shows the loader on the main thread,
     * doInBackground fills it from the vault, and onPostExecute builds a fresh adapter or shows
     * the empty view.
     */
    public class LoadVideosTask extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                allVideos.clear();

                noDataLayout.setVisibility(View.GONE);
                dataLayout.setVisibility(View.GONE);
                loadingBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected Void doInBackground(Void... voids) {
            try {
                // Above API 29 each child of the saved tree is listed and its document URI string
                // stored as the path, so later code must parse it as a Uri rather than treat it as
                // a file path.
                if (Build.VERSION.SDK_INT > 29) {

                    if (!TextUtils.isEmpty(AppUtils.getVideoFolderUri(VideoVaultActivity.this)) && AppUtils.getVideoFolderUri(VideoVaultActivity.this).endsWith(".Videos")) {
                        Uri vaultUri = Uri.parse(AppUtils.getVideoFolderUri(VideoVaultActivity.this));
                        if(vaultUri!=null) {
                            // The persisted write grant is taken again before listing; if the
                            // grant is gone this throws, and the outer catch leaves the list
                            // empty.
                            getContentResolver().takePersistableUriPermission( vaultUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            DocumentFile vaultFolder = DocumentFile.fromTreeUri(VideoVaultActivity.this, vaultUri);
                            if(vaultFolder!=null){
                                if (vaultFolder.isDirectory()) {
                                    DocumentFile[] vaultFiles = vaultFolder.listFiles();
                                    for (DocumentFile file : vaultFiles) {
                                        allVideos.add(new FileItem(String.valueOf(file.getUri()), false));
                                    }

                                }
                            }

                        }

                    }

                } else {

                    // Older levels list ChooseVideos.externalVideosPath directly; listFiles
                    // returns null for a missing or unreadable folder, which leaves the list
                    // empty.
                    File file = new File(ChooseVideos.externalVideosPath);
                    File[] listFile = file.listFiles();
                    if (listFile != null) {
                        for (int i = 0; i < listFile.length; i++) {
                            File f = listFile[i];
                            allVideos.add(new FileItem(f.getPath(), false));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // With items, the select-all row and ad container appear and a three-column grid
                // is attached; with none, the empty layout shows and the ad container stays
                // hidden.
                if (allVideos.size() > 0) {
                    selectAllLayout.setVisibility(View.VISIBLE);
                    setAdContainerVisible(true);
                    loadBannerAd();
                    videoAdapter = new PhotoGridAdapter(VideoVaultActivity.this, allVideos, true, new PhotoClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            {
                                // Item URIs differ by level: above 29 the stored path is already a
                                // content URI string, otherwise the file is wrapped by the
                                // FileProvider with authority package name plus .provider; read
                                // permission is granted to the viewer in both cases.
                                File file = new File(allVideos.get(position).getPath());
                                Uri uri = Build.VERSION.SDK_INT > 29 ? null : FileProvider.getUriForFile(VideoVaultActivity.this,VideoVaultActivity.this.getApplicationContext().getPackageName()+".provider",file);
                                if (Build.VERSION.SDK_INT > 29) {
                                    uri=Uri.parse(allVideos.get(position).getPath());
                                }
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.setDataAndType(uri, "video/*");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(intent);
                            }

                        }

                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onItemLongClick(final int position, boolean isSelected) {
                            if (isSelected) {
                                selectedVideos.add(allVideos.get(position));
                            } else {
                                selectedVideos.remove(allVideos.get(position));
                            }
                            if (selectedVideos.size() == allVideos.size()) {
                                checkAllImage.setImageResource(R.drawable.baseline_check_box_24);
                                allSelected = true;

                            } else {
                                checkAllImage.setImageResource(R.drawable.ic_check_p);
                                allSelected = false;
                            }
                            try {
                                if (selectedVideos.size() == 0) {
                                    unhideButton.setText(getString(R.string.unhide_text));
                                } else {
                                    unhideButton.setText(getString(R.string.unhide_text) + " (" + selectedVideos.size() + ")");

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            unhideButton.setVisibility(selectedVideos.size() == 0 ? View.GONE : View.VISIBLE);
                            addPhotosImage.setVisibility(selectedVideos.size() == 0 ? View.VISIBLE : View.GONE);
                            // When the last item is deselected, the adapter clears its own
                            // selection state as well.
                            if (selectedVideos.size() == 0) {
                                if (recyclerView.getAdapter() instanceof PhotoGridAdapter) {
                                    ((PhotoGridAdapter) recyclerView.getAdapter()).clearSelection();
                                }
                            }
                        }
                    });
                    // Each load creates a new adapter and layout manager, so selection marks held
                    // by the previous adapter are dropped.
                    RecyclerView.LayoutManager gm = new GridLayoutManager(VideoVaultActivity.this, 3);
                    recyclerView.setLayoutManager(gm);
                    recyclerView.setAdapter(videoAdapter);
                    noDataLayout.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.VISIBLE);
                } else {
                    setAdContainerVisible(false);
                    dataLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                loadingBar.setVisibility(View.GONE);
                // The title on MainActivity shows the vault name, followed by the count in
                // parentheses when there is at least one video, e.g. (5) for five.
                MainActivity.videoTitle.setText(getString(R.string.nav_video_vault) + (allVideos.size() > 0 ? " (" + allVideos.size() + ")" : ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes HIDDEN_DIR_PATH with its parents when absent; an existing directory only logs a
     * message.
     */
    public void createHiddenDir() {
        try {
            File file = new File(HIDDEN_DIR_PATH);
            if (file.exists() && file.isDirectory()) {
                System.out.println("Directory exist");
            } else {
                try {
                    file.mkdirs();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares unhide destinations; the mkdirs result is only logged, and an existing directory is
     * left alone.
     */
    public void createDirectory(String savingPath) {
        try {
            File file = new File(savingPath);
            if (file.exists() && file.isDirectory()) {
            } else {
                try {
                    boolean isCreated;
                    isCreated = file.mkdirs();
                    if (isCreated) {
                        System.out.println("Directory created");
                    } else {
                        System.out.println("Directory is not created");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes selectedVideos itself, not a copy, so the task's clear after finishing also empties
     * the activity's selection list.
     */
    public void unhideSelectedVideos() {
        if (selectedVideos != null) {
            if (selectedVideos.size() > 0) {


                new UnhideVideosTask(selectedVideos).execute();
            } else {
                Toast.makeText(this, getString(R.string.select_at_least_video), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Moves each given video out of the vault behind a non-cancelable wait dialog, then rebuilds
     * the screen through setupViews.
     */
    public class UnhideVideosTask extends AsyncTask<Void, String, Void> {
        ArrayList<FileItem> videos;

        public UnhideVideosTask(ArrayList<FileItem> videos) {
            this.videos = videos;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = new ProgressDialog(VideoVaultActivity.this);
                progressDialog.setMessage(getString(R.string.wait_msg));
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
            }
        }

        protected Void doInBackground(Void... voids) {
            String destinationPath;
            try {
                // max and progress feed the n/max string, which counts only successful renames on
                // the file-path branch.
                int max = this.videos.size();
                int progress = 0;
                HiddenFileDb unhideFileDb = new HiddenFileDb(VideoVaultActivity.this);
                unhideFileDb.open();
                for (int i = 0; i < videos.size(); i++) {
                    // Above API 29 the vault document is deleted only after export returns a
                    // non-empty result, so a failed export leaves the video in the vault; a
                    // missing document is caught per item and the loop continues.
                    if (Build.VERSION.SDK_INT > 29) {
                        String exported = MediaStoreUtils.exportVideoToUnhideFolder(VideoVaultActivity.this, Uri.parse(videos.get(i).getPath()), true);
                        try {
                            if (!TextUtils.isEmpty(exported)) {
                                DocumentsContract.deleteDocument(getContentResolver(),
                                        Uri.parse(videos.get(i).getPath()));
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Older levels look up the original path stored under the vault file name
                        // and use its parent as the return folder, e.g. a stored
                        // /storage/emulated/0/DCIM/a.mp4 sends the file back to
                        // /storage/emulated/0/DCIM; with no record it goes to the storage root.
                        File currentFile = new File(videos.get(i).getPath());
                        String folderToReturnPath = unhideFileDb.getOriginalPath(currentFile.getName());
                        if (!TextUtils.isEmpty(folderToReturnPath)) {
                            File originalFolder = new File(folderToReturnPath);
                            destinationPath = originalFolder.getParent();
                        } else {
                            destinationPath = Environment.getExternalStorageDirectory().getPath();
                        }
                        createDirectory(destinationPath);
                        File newPath = new File(destinationPath + "/" + currentFile.getName());
                        // Name clashes get a counter prefix: if a.mp4 already exists the file
                        // becomes 1_a.mp4, then 2_a.mp4, and so on until a free name is found.
                        for (int n = 1; newPath.exists(); n++)
                            newPath = new File(destinationPath + "/" + n + "_" + currentFile.getName());
                        boolean success = currentFile.renameTo(newPath);
                        // After a successful rename the video is added back to MediaStore with its
                        // path and time, observers are notified, and the database record is
                        // removed; a failed rename keeps both the file and the record.
                        if (success) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, newPath.getPath());
                            values.put(MediaStore.MediaColumns.DATE_TAKEN, newPath.lastModified());
                            getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                            Uri uri = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(VideoVaultActivity.this, getPackageName() + ".provider", newPath);
                            } else {
                                uri = Uri.fromFile(newPath);
                            }
                            getContentResolver().notifyChange(uri, null);
                            progress++;
                            publishProgress(progress + "/" + max);
                            unhideFileDb.remove(currentFile.getName());
                        }
                    }
                }
                unhideFileDb.close();
                // One scan broadcast for the storage root follows the whole loop, not one per
                // file.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                sendBroadcast(scanIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Progress strings arrive here but only the superclass is called, so the dialog keeps its
         * wait message.
         */
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e2) {
            }
            try {

                // videos is the activity's selectedVideos list, so this clear empties the
                // selection before setupViews replaces the lists.
                videos.clear();
                if (videos.size() > 0) {
                    MainActivity.videoTitle.setText(getString(R.string.nav_video_vault) + " (" + videos.size() + ")");
                } else {
                    MainActivity.videoTitle.setText(getString(R.string.nav_video_vault));
                }
            } catch (Exception e22) {
                e22.printStackTrace();
            }
            setupViews();
        }
    }

    /**
     * Moves videos into the vault and records each original path in HiddenFileDb so
     * UnhideVideosTask can return them later; it finishes by reloading the grid.
     */
    public class HideVideosTask extends AsyncTask<Void, String, Void> {
        ArrayList<FileItem> videos;

        public HideVideosTask(ArrayList<FileItem> videos) {
            this.videos = videos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = new ProgressDialog(VideoVaultActivity.this);
                progressDialog.setMessage(getString(R.string.wait_msg));
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            File newPath;
            try {
                ArrayList<String> paths = new ArrayList<>();
                int max = videos.size();
                int progress = 0;
                HiddenFileDb hiddenFileDb = new HiddenFileDb(VideoVaultActivity.this);
                hiddenFileDb.open();
                for (int i = 0; i < videos.size(); i++) {

                    File currentFile = new File(videos.get(i).getPath());
                    // The target starts as the vault folder plus the unchanged file name.
                    newPath = new File(HIDDEN_DIR_PATH + currentFile.getName());
                    Log.d("new path"," " +newPath.getPath());
                    if (Build.VERSION.SDK_INT > 29 ) {


                        try {


                            // Above API 29 the file is copied into the vault tree; on success its
                            // path is kept for the batch delete after the loop, and the database
                            // key is the original file name.
                            if (MediaStoreUtils.copyFileToVideoTree(VideoVaultActivity.this, currentFile, newPath)) {
                                paths.add(currentFile.getPath());
                                hiddenFileDb.insert(currentFile.getName(), currentFile.getPath());
                            }
                        }catch (IOException e1){
                            e1.printStackTrace();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        } else {
                        boolean isSuccess;
                        // Older levels rename within the file system, adding a counter prefix on
                        // clashes, e.g. clip.mp4 becomes 1_clip.mp4 when the vault already has
                        // clip.mp4; the database key is the final vault name, which is what
                        // UnhideVideosTask looks up.
                        for (int n = 1; newPath.exists(); n++)
                            newPath = new File(HIDDEN_DIR_PATH + n + "_" + currentFile.getName());
                        isSuccess = currentFile.renameTo(newPath);
                        if (isSuccess) {
                            hiddenFileDb.insert(newPath.getName(), currentFile.getPath());
                            try {
                                // The MediaStore row for the old path is removed so media listings
                                // stop showing the moved file; a failure here does not undo the
                                // move.
                                getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{currentFile.getPath()});
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            progress++;
                            publishProgress(progress + "/" + max);
                        } else {
                            // Each failed rename raises the running count and stores it, and
                            // onStart later shows it in a dialog.
                            failedCount++;
                            AppUtils.setIntPref(getApplicationContext(), "videos_count", failedCount);
                        }
                    }

                }
                hiddenFileDb.close();

                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                sendBroadcast(scanIntent);
                // Originals are removed in one batch only after every copy has been attempted, and
                // only those whose copy succeeded are in paths.
                if (Build.VERSION.SDK_INT > 29) {
                    MediaStoreUtils.deleteMediaFiles(VideoVaultActivity.this, paths);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The grid reload runs after the dialog is dismissed, whether or not any video moved.
            new LoadVideosTask().execute();
        }
    }

    /**
     * With a selection, back sets allSelected and clicks the select-all row, running its second
     * branch to reset the grid and buttons instead of leaving; only with no selection does the
     * activity finish, after raising pickerRequested.
     */
    @Override
    public void onBackPressed() {
        try {
            if (selectedVideos.size() > 0) {
                allSelected = true;
                selectAllLayout.performClick();
            } else {
                AppUtils.pickerRequested = 1;
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
