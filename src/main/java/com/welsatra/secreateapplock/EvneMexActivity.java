/*
 * Presents a grid of hidden photos and moves photos into and out of a hidden folder on external
 * storage. setupViews binds the views and runs LoadPhotosTask, which lists the folder (through a
 * saved document-tree URI above API 29, or a plain File listing below) and builds the grid
 * adapter. Picked photos return in onActivityResult and go through photosToHide to hidePhotos,
 * which may first request folder access and then runs HidePhotosTask; unhideSelectedPhotos runs
 * UnhidePhotosTask on the long-click selection. Both tasks share the progressDialog field, record
 * moves in HiddenFileDb and end by reloading the list. A HomeWatcher closes the task stack when
 * Home or Recents is pressed.
 */
package com.welsatra.secreateapplock;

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
import android.os.SystemClock;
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

import adapter.PhotoGridAdapter;
import app.media.MediaStoreUtils;
import callback.PhotoClickListener;
import com.welsatra.secreateapplock.homeclick.HomeWatcher;
import com.multipleimageselect.activities.AlbumSelectActivity;
import database.HiddenFileDb;
import gallery.AlbumImage;
import startup.AppInit;
import listeners.HomePressListener;
import lockscreen.ads.AdConfig;
import lockscreen.ads.AdPlacement;
import lockscreen.ads.LockScreenAds;
import model.FileItem;
import selection.SelectionHolder;
import com.welsatra.secreateapplock.utils.AppConstants;
import com.welsatra.secreateapplock.utils.AppUtils;
import com.welsatra.secreateapplock.utils.PrefsHelper;
import util.VaultStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Used on one screen: the static fields and the three AsyncTask inner classes all read and write
 * the activity's lists and views directly.
 */
public class EvneMexActivity extends BaseActivity {
    /**
     * Destination folder for hidden photos at the root of external storage; the trailing slash
     * lets HidePhotosTask append a file name directly.
     */
    public static final String HIDDEN_DIR_PATH;
    /**
     * Same relative folder under the public Pictures directory; requestPhotoFolderAccess creates
     * it when neither folder exists yet.
     */
    public static final String PUBLIC_DIR_PATH;
    RelativeLayout dataLayout;
    RecyclerView recyclerView;
    Button importButton;
    LinearLayout noDataLayout;
    ImageView addPhotosImage;
    Button unhideButton;
    LinearLayout selectAllLayout;
    ImageView checkAllImage;
    VaultStore vaultStore;
    PrefsHelper prefsHelper;
    PhotoGridAdapter photoAdapter;
    /**
     * Static reload flag: onStart rebuilds the screen through setupViews while it is set and then
     * clears it; onCreate starts it at false.
     */
    public static boolean needsReload;
    private ProgressBar progressBar;
    /**
     * Every item found in the hidden folder; LoadPhotosTask.onPreExecute clears it, the background
     * step fills it, and the grid adapter is built over this same list.
     */
    ArrayList<FileItem> allPhotos = new ArrayList<>();
    /**
     * Items chosen by long click; the unhide button is shown and counted only while this list is
     * non-empty.
     */
    ArrayList<FileItem> selectedPhotos = new ArrayList<>();
    /**
     * Counts pre-API-30 hides that needed the copy fallback; each increment is also stored as the
     * "photo_count" preference that onStart reports.
     */
    int movedCount = 0;
    /**
     * Shared by HidePhotosTask and UnhidePhotosTask; each creates a new dialog in onPreExecute and
     * dismisses it in onPostExecute.
     */
    ProgressDialog progressDialog = null;
    /**
     * Paths returned by the picker, rebuilt on each request-2000 result and handed to
     * HidePhotosTask.
     */
    public ArrayList<FileItem> photosToHide = new ArrayList<>();
    /**
     * True only while every listed item is selected; onItemLongClick keeps it in step and the
     * select-all listener branches on it.
     */
    boolean allSelected = false;
    /**
     * Set by the banner callback so loadBannerAd does not request again on later list reloads.
     */
    private boolean bannerLoaded = false;
    /**
     * elapsedRealtime of the last accepted grid tap, used to drop taps that come within 1000 ms.
     */
    private long lastClickTime = 0;

    static {
        // Both paths are fixed once at class load from the storage directories of the running
        // device.
        HIDDEN_DIR_PATH = Environment.getExternalStorageDirectory().toString() + "/.PixnArt12/.Photos/";
        PUBLIC_DIR_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/.PixnArt12/.Photos/";
    }

    /**
     * Marks AppUtils.pickerRequested before leaving and opens the album picker in photo mode;
     * request code 2000 is the one onActivityResult matches.
     */
    private void openPhotoPicker() {
        try {
            AppUtils.pickerRequested = 1;
            Intent intent = new Intent(this, AlbumSelectActivity.class);
            intent.putExtra("type", "photo");
            startActivityForResult(intent, 2000);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Copies src to dst in 1 KB chunks and returns true; any exception is printed and rethrown, so
     * a caller's catch skips the steps that follow the copy.
     */
    private boolean copyFile(File src, File dst) throws IOException {
        try {
            // Same path means nothing to copy; opening a FileOutputStream on the source would
            // truncate it before it could be read.
            if (src.getAbsolutePath().toString().equals(dst.getAbsolutePath().toString())) {
                return true;
            }
            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dst);
            byte[] buf = new byte[1024];
            while (true) {
                int len = in.read(buf);
                // read returns -1 at end of stream, which ends the loop.
                if (len <= 0) {
                    break;
                }
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Re-enables app-open ads 2000 ms later through a Handler created on the calling UI thread.
     */
    private void scheduleAllowAppOpenAds() {
        try {
            new Handler().postDelayed(() -> allowAppOpenAds(), 2000);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Returns the text after the last dot, or an empty string when there is no dot, the dot is
     * first (".jpg" gives "") or last ("photo." gives ""); "photo.jpg" has its dot at index 5 and
     * gives "jpg". A null argument is caught and also gives "".
     */
    public static String getFileExtension(String file) {
        String str = "";
        try {
            int dotIndex = file.lastIndexOf('.');
            if (dotIndex > 0 && dotIndex < file.length() - 1) {
                str = file.substring(dotIndex + 1);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return str;
    }

    /**
     * Without a stored tree URI ending in ".Photos", asks for access to the hidden folder above
     * API 29 and does nothing on older versions; with one, it starts hiding photosToHide directly
     * or shows a toast when the list is empty.
     */
    private void requestPhotoFolderAccess() {
        try {
            if (AppUtils.getPhotoFolderUri(this) == null || AppUtils.getPhotoFolderUri(this).equals("") || !AppUtils.getPhotoFolderUri(this).endsWith(".Photos")) {
                // The paths below are URL-encoded relative folder names, with %2F standing for the
                // slash.
                if (Build.VERSION.SDK_INT > 29) {
                    String path;
                    if (MediaStoreUtils.isExternalPhotosDirPresent()) {
                        path = ".PixnArt12%2F.Photos";
                    } else if (MediaStoreUtils.isPublicPhotosDirPresent()) {
                        path = "Pictures%2F.PixnArt12%2F.Photos";
                    } else {
                        // Neither folder exists yet, so the public one is created and the method
                        // runs again so the next pass can take the Pictures branch.
                        createPublicDir();
                        requestPhotoFolderAccess();
                        return;
                    }
                    // onActivityResult's request-code-3 branch persists a returned tree URI and
                    // calls hidePhotos again.
                    MediaStoreUtils.requestPhotoTreeAccess(this, path);
                }
            } else if (photosToHide.size() > 0) {
                createHiddenDir();
                HidePhotosTask task = new HidePhotosTask(photosToHide);
                task.execute();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.select_at_least_photo), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Entry point after picking: above API 29 without a valid tree URI it defers to
     * requestPhotoFolderAccess; otherwise it makes sure HIDDEN_DIR_PATH exists and runs
     * HidePhotosTask on photosToHide.
     */
    private void hidePhotos() {
        try {
            if (Build.VERSION.SDK_INT > 29 && (AppUtils.getPhotoFolderUri(this) == null || AppUtils.getPhotoFolderUri(this).equals("") || !AppUtils.getPhotoFolderUri(this).endsWith(".Photos"))) {
                requestPhotoFolderAccess();
            } else if (photosToHide.size() > 0) {
                // The "photo_hide" preference is empty only before the first hide; both branches
                // start the same task, and the first one also stores the marker.
                if (AppUtils.getPrefString(getApplicationContext(), "photo_hide").equals("")) {
                    createHiddenDir();
                    HidePhotosTask task = new HidePhotosTask(photosToHide);
                    task.execute();
                    AppUtils.setString(getApplicationContext(), "photo_hide", "1");
                } else {
                    createHiddenDir();
                    HidePhotosTask task = new HidePhotosTask(photosToHide);
                    task.execute();
                }
            } else {
                Toast.makeText(this, getString(R.string.select_at_least_photo), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Static so the delayed lambda in scheduleAllowAppOpenAds needs nothing from the activity
     * instance.
     */
    private static void allowAppOpenAds() {
        AdConfig.setAppOpenEnabled(true);
    }

    private void onImportClicked(View view) {
        openPhotoPicker();
    }

    private void onAddPhotosClicked(View view) {
        openPhotoPicker();
    }

    /**
     * Builds a cancelable, titleless dialog with a transparent background; the message names the
     * destination folder above API 29, and the two buttons are wired to listener classes that take
     * the dialog.
     */
    private void showUnhideConfirmation(View view) {
        try {
            Dialog dialog = new Dialog(this);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestWindowFeature must come before setContentView, and this order keeps that.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_unhide_confirmation);
            LinearLayout cancelButton = dialog.findViewById(R.id.btn_cancel);
            LinearLayout okButton = dialog.findViewById(R.id.btn_ok);
            TextView messageText = dialog.findViewById(R.id.tv_msg);
            if (Build.VERSION.SDK_INT > 29) {
                messageText.setText(getString(R.string.unhide_title) + "\nPictures/#Secret Applock/Unhide");
            } else {
                messageText.setText(getString(R.string.unhide2_title));
            }
            cancelButton.setOnClickListener(new DialogDismissListener(this, dialog));
            okButton.setOnClickListener(new DialogDismissAndRunListener(this, dialog));
            dialog.show();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void markBannerLoaded() {
        bannerLoaded = true;
    }

    /**
     * Requests the banner into frameAdContainer only until the callback has set bannerLoaded, so
     * later reloads from LoadPhotosTask do not ask again.
     */
    private void loadBannerAd() {
        if (!bannerLoaded) {
            LockScreenAds.showBannerAd(this, AdPlacement.BANNER_PHOTO_VAULT_PAGE, findViewById(R.id.frameAdContainer), () -> {
                markBannerLoaded();
            });
        }
    }

    /**
     * Replaces src's last extension with target, or appends one when there is none, then renames
     * on disk and returns renameTo's result (false on any exception). "/x/a.png" with "jpg"
     * matches the quoted ".png" at the end and becomes "/x/a.jpg"; "/x/a" becomes "/x/a.jpg".
     */
    public static boolean renameExtension(String src, String target) {
        try {
            String ext = getFileExtension(src);
            String dest = "";
            if (ext.equals("")) {
                dest = src + "." + target;
            } else {
                // Pattern.quote and quoteReplacement keep dots and dollar signs in the names
                // literal, and the $ anchor limits the match to the end.
                dest = src.replaceFirst(Pattern.quote("." + ext) + "$", Matcher.quoteReplacement("." + target));
            }
            return new File(src).renameTo(new File(dest));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The ad container is visible only when requested and the device reports a network connection;
     * every other case hides it.
     */
    private void setAdContainerVisible(boolean visible) {
        try {
            if (visible) {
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
     * Makes sure HIDDEN_DIR_PATH exists before files are moved into it; the mkdirs result is not
     * checked.
     */
    public void createHiddenDir() {
        try {
            File dir = new File(HIDDEN_DIR_PATH);
            if (dir.exists() && dir.isDirectory()) {
                System.out.println("Directory exist");
            } else {
                try {
                    dir.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes sure PUBLIC_DIR_PATH exists so requestPhotoFolderAccess can find it on its next pass.
     */
    public void createPublicDir() {
        try {
            File dir = new File(PUBLIC_DIR_PATH);
            if (dir.exists() && dir.isDirectory()) {
                System.out.println("Directory exist");
            } else {
                try {
                    dir.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates dirname and any missing parents, returning early when it already exists;
     * UnhidePhotosTask uses it to recreate a photo's original folder.
     */
    public void createDirectory(String dirname) {
        try {
            File dir = new File(dirname);
            if (dir.exists() && dir.isDirectory()) {
                return;
            }
            try {
                if (dir.mkdirs()) {
                    System.out.println("Directory created");
                } else {
                    System.out.println("Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result: the chosen images are read from the static
        // SelectionHolder.selectedImages, not from the intent, though a non-null intent is still
        // required.
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            try {
                ArrayList<AlbumImage> photos = SelectionHolder.selectedImages;
                Log.d("Swainfo", "total selected Images ---> : " + photos.toString());
                // Cleared first so photos from an earlier pick are not hidden a second time.
                photosToHide.clear();
                Iterator<AlbumImage> it = photos.iterator();
                while (it.hasNext()) {
                    AlbumImage p = it.next();
                    photosToHide.add(new FileItem(p.path, false));
                }
                hidePhotos();
                allSelected = false;
                // Resets the select-all icon to its unchecked image after new photos are added.
                checkAllImage.setImageResource(R.drawable.ic_check_p);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // Folder-access result: the tree URI gets persistable read and write permission so the
        // grant outlives this process and LoadPhotosTask can reuse it.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            try {
                if (data.getData() != null) {
                    Uri treeUri = data.getData();
                    getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // Once saved, the URI passes hidePhotos' ".Photos" check, so the call below
                    // starts the hide instead of asking again.
                    AppUtils.savePhotoFolderUri(treeUri.toString(), this);
                    hidePhotos();
                }
                // Runs whether or not a URI came back, re-enabling app-open ads two seconds later.
                scheduleAllowAppOpenAds();
            } catch (Exception e12) {
                e12.printStackTrace();
            }
        }
    }

    /**
     * With a selection, the first back press clears it and restores the buttons instead of
     * leaving; otherwise it marks pickerRequested and finishes.
     */
    @Override
    public void onBackPressed() {
        try {
            if (selectedPhotos.size() > 0) {
                selectedPhotos.clear();
                for (int i = 0; i < allPhotos.size(); i++) {
                    // Same per-item adapter call as the clearing branch of the select-all
                    // listener.
                    photoAdapter.setSelected(i, true);
                }
                unhideButton.setVisibility(View.GONE);
                addPhotosImage.setVisibility(View.VISIBLE);
                return;
            }
            AppUtils.pickerRequested = 1;
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * AppInit runs before the layout is set, the static AppUtils flags are reset, the Home watcher
     * is started, and setupViews comes last because it needs the inflated views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInit.init(this);
        setContentView(R.layout.activity_photo_vault);
        needsReload = false;
        prefsHelper = new PrefsHelper(this);
        vaultStore = new VaultStore();
        AppUtils.sessionFlag = 0;
        AppUtils.pickerRequested = 0;
        HomeWatcher mHomeWatcher = new HomeWatcher(this, this);
        mHomeWatcher.setOnHomePressedListener(new HomePressListener() {
            @Override
            public void onHomePressed() {
                // A pending action of 1 relaunches the lock screen for AppUtils.lockedPackage
                // once; the flag is cleared first so it does not repeat.
                if (AppUtils.pendingAction == 1) {
                    AppUtils.pendingAction = 0;
                    AppUtils.relaunchLockScreen(EvneMexActivity.this, AppUtils.lockedPackage);
                }
                // Watching stops before the activity closes so no further callbacks arrive.
                mHomeWatcher.stopWatch();
                Log.e("SWAINFO", "longonHomePressed: success");
                Log.e("SWAINFO", "onHomePressed: success");
                // Stores this activity's canonical class name under "activityname" in the app's
                // preferences.
                AppUtils.putString(EvneMexActivity.this, "activityname", EvneMexActivity.class.getCanonicalName());
                EvneMexActivity.this.setResult(RESULT_CANCELED);
                // finishAffinity closes this activity and every activity below it in the task with
                // the same affinity.
                EvneMexActivity.this.finishAffinity();
            }

            // Same steps as onHomePressed, for the Recents key.
            @Override
            public void onRecentAppsPressed() {
                if (AppUtils.pendingAction == 1) {
                    AppUtils.pendingAction = 0;
                    AppUtils.relaunchLockScreen(EvneMexActivity.this, AppUtils.lockedPackage);
                }
                mHomeWatcher.stopWatch();
                AppUtils.putString(EvneMexActivity.this, "activityname", EvneMexActivity.class.getCanonicalName());
                Log.e("SWAINFO", "onHomePressed: success");
                EvneMexActivity.this.setResult(RESULT_CANCELED);
                EvneMexActivity.this.finishAffinity();
            }
        });
        mHomeWatcher.startWatch();
        AppUtils.setCurrentPage(this, AppConstants.PHOTO_VAULT_SCREEN);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.release();
    }

    /**
     * Code 126 opens the photo picker and 135 reloads the list, each only when exactly one
     * permission was granted; 123 and denials do nothing, and other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            switch (requestCode) {
                case 123:
                    break;
                case 126:
                    if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(this, AlbumSelectActivity.class);
                        intent.putExtra("type", "photo");
                        startActivityForResult(intent, 2000);
                        break;
                    }
                    break;
                case 135:
                    if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        LoadPhotosTask task = new LoadPhotosTask();
                        task.execute();
                        break;
                    }
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // "photo_count" is set by the copy fallback in HidePhotosTask; the dialog reappears on
            // each start until OK resets it to 0.
            if (AppUtils.getIntPref(this, "photo_count") > 0) {
                AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
                alt_bld.setTitle(getResources().getString(R.string.app_name));
                alt_bld.setMessage("Please move" + AppUtils.getIntPref(this, "photo_count") + "  photos to internal storage.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AppUtils.setIntPref(EvneMexActivity.this, "photo_count", 0);
                        dialogInterface.dismiss();
                    }
                }).show();
            }
            // Rebuilds the screen once after another screen has set needsReload.
            if (needsReload) {
                setupViews();
                needsReload = false;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Passes the selectedPhotos list itself to the task; an empty selection only shows a toast.
     */
    public void unhideSelectedPhotos() {
        try {
            if (selectedPhotos != null) {
                if (selectedPhotos.size() > 0) {
                    UnhidePhotosTask task = new UnhidePhotosTask(selectedPhotos);
                    task.execute();
                } else {
                    Toast.makeText(this, getString(R.string.select_at_least_photo), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Runs on create, after needsReload and after each unhide; it rebinds the views, resets the
     * buttons, hides select-all until the load shows it, starts LoadPhotosTask and rewires every
     * click listener.
     */
    public void setupViews() {
        try {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(getResources().getString(R.string.nav_photo_vault));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressBar = findViewById(R.id.progressBarPhotoLoad);
        dataLayout = findViewById(R.id.rLoutData);
        recyclerView = findViewById(R.id.rv_datas);
        noDataLayout = findViewById(R.id.lay_nodata);
        unhideButton = findViewById(R.id.btnUnHide);
        selectAllLayout = findViewById(R.id.layout_all_select);
        checkAllImage = findViewById(R.id.check_all);
        addPhotosImage = findViewById(R.id.imgAddPhotos);
        importButton = findViewById(R.id.btnImport);
        // A fresh list; any adapter built by an earlier load keeps the old one until
        // LoadPhotosTask builds a new adapter.
        allPhotos = new ArrayList<>();
        unhideButton.setVisibility(View.GONE);
        addPhotosImage.setVisibility(View.VISIBLE);
        selectAllLayout.setVisibility(View.GONE);
        LoadPhotosTask task = new LoadPhotosTask();
        task.execute();
        // Branches on allSelected, which only onItemLongClick and the picker result change; this
        // listener does not change it.
        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!allSelected) {
                    Log.e("SWAINFO", "selectall: true");
                    selectedPhotos.clear();
                    for (int i = 0; i < allPhotos.size(); i++) {
                        photoAdapter.setSelected(i, false);
                    }
                    unhideButton.setVisibility(View.VISIBLE);
                    addPhotosImage.setVisibility(View.GONE);
                    return;
                }
                Log.e("SWAINFO", "selectall: false");
                selectedPhotos.clear();
                for (int i2 = 0; i2 < allPhotos.size(); i2++) {
                    photoAdapter.setSelected(i2, true);
                }
                unhideButton.setVisibility(View.GONE);
                addPhotosImage.setVisibility(View.VISIBLE);
            }
        });
        importButton.setOnClickListener(view -> {
            onImportClicked(view);
        });
        addPhotosImage.setOnClickListener(view -> {
            onAddPhotosClicked(view);
        });
        unhideButton.setOnClickListener(view -> {
            showUnhideConfirmation(view);
        });
        // The back arrow goes through onBackPressed so an active selection is cleared before the
        // screen closes.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Refreshes allPhotos and the grid: onPreExecute clears the list and shows the spinner,
     * doInBackground fills the list, and onPostExecute builds a new adapter or shows the empty
     * layout.
     */
    public class LoadPhotosTask extends AsyncTask<Void, Void, Void> {
        public LoadPhotosTask() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Above API 29 each FileItem holds a document URI string from the saved tree,
                // which UnhidePhotosTask later parses back into a Uri.
                if (Build.VERSION.SDK_INT > 29) {
                    String uri = AppUtils.getPhotoFolderUri(EvneMexActivity.this);
                    if (!TextUtils.isEmpty(uri) && uri.endsWith(".Photos")) {
                        Uri treeUri = Uri.parse(uri);
                        if (treeUri != null) {
                            EvneMexActivity.this.getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            DocumentFile rootFolder = DocumentFile.fromTreeUri(EvneMexActivity.this, treeUri);
                            if (rootFolder != null && rootFolder.isDirectory()) {
                                for (DocumentFile doc : rootFolder.listFiles()) {
                                    allPhotos.add(new FileItem(String.valueOf(doc.getUri()), false));
                                }
                            }
                        }
                    }
                } else {
                    // Below API 30 the folder is read with File.listFiles, which returns null when
                    // the folder is missing or unreadable, leaving the list empty.
                    File[] enumFiles = new File(ChoosePhotos.externalPhotosPath).listFiles();
                    if (enumFiles != null) {
                        for (int i = 0; i < enumFiles.length; i++) {
                            File file = enumFiles[i];
                            allPhotos.add(new FileItem(file.getPath(), false));
                            Log.d("333", file.getPath());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // A non-empty list shows select-all, the ad and a 3-column grid; an empty one
                // shows the no-data layout and hides the ad.
                if (allPhotos.size() > 0) {
                    selectAllLayout.setVisibility(View.VISIBLE);
                    setAdContainerVisible(true);
                    loadBannerAd();
                    photoAdapter = new PhotoGridAdapter(EvneMexActivity.this, allPhotos, false, new PhotoClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Taps within 1000 ms of the last accepted one are dropped: with one
                            // accepted at 5000 ms, a tap at 5600 is ignored and one at 6100 opens
                            // the viewer.
                            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                                return;
                            }
                            lastClickTime = SystemClock.elapsedRealtime();
                            Intent intent = new Intent(EvneMexActivity.this, FullScreenImage.class);
                            // Sends the whole list and the tapped position; onActivityResult has
                            // no branch for request code 1.
                            intent.putExtra("MediaObjects", allPhotos);
                            intent.putExtra("Position", position);
                            EvneMexActivity.this.startActivityForResult(intent, 1);
                        }

                        @Override
                        public void onItemLongClick(int position, boolean isSelect) {
                            if (isSelect) {
                                selectedPhotos.add(allPhotos.get(position));
                                Log.e("SWAINFO", "fileLongClick: add");
                            } else {
                                selectedPhotos.remove(allPhotos.get(position));
                                Log.e("SWAINFO", "fileLongClick: remove");
                            }
                            boolean isSelectAllStatus = selectedPhotos.size() == allPhotos.size();
                            if (isSelectAllStatus) {
                                checkAllImage.setImageResource(R.drawable.baseline_check_box_24);
                                allSelected = true;
                            } else {
                                checkAllImage.setImageResource(R.drawable.ic_check_p);
                                allSelected = false;
                            }
                            if (selectedPhotos.size() == 0) {
                                unhideButton.setText(getString(R.string.unhide_text));
                            } else {
                                unhideButton.setText(getString(R.string.unhide_text) + " (" + selectedPhotos.size() + ")");
                            }
                            unhideButton.setVisibility(selectedPhotos.size() != 0 ? View.VISIBLE : View.GONE);
                            addPhotosImage.setVisibility(selectedPhotos.size() == 0 ? View.VISIBLE : View.GONE);
                            // When the selection drops to zero the adapter's own selection state
                            // is cleared too.
                            if (selectedPhotos.size() == 0 && recyclerView.getAdapter() instanceof PhotoGridAdapter) {
                                ((PhotoGridAdapter) recyclerView.getAdapter()).clearSelection();
                            }
                        }
                    });
                    GridLayoutManager layoutManager = new GridLayoutManager(EvneMexActivity.this, 3);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(photoAdapter);
                    noDataLayout.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.VISIBLE);
                } else {
                    setAdContainerVisible(false);
                    selectAllLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    dataLayout.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.GONE);
                // MainActivity.photoTitle is a static view; the count suffix appears only when
                // items exist, so 12 items give " (12)".
                MainActivity.photoTitle.setText(getString(R.string.nav_photo_vault) + (allPhotos.size() > 0 ? " (" + allPhotos.size() + ")" : ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs on the UI thread before the background step, so clearing allPhotos here leaves the
         * list empty before it is refilled.
         */
        @Override
        protected void onPreExecute() {
            try {
                allPhotos.clear();
                noDataLayout.setVisibility(View.GONE);
                dataLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPreExecute();
        }
    }

    /**
     * Moves each given photo into the hidden folder and records its name and original path in
     * HiddenFileDb; callers pass photosToHide itself.
     */
    public class HidePhotosTask extends AsyncTask<Void, String, Void> {
        ArrayList<FileItem> photos;

        public HidePhotosTask(ArrayList<FileItem> objects) {
            photos = objects;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                ArrayList<String> movedFiles = new ArrayList<>();
                int completed = 0;
                int totalFiles = photos.size();
                // One database connection serves the whole loop and is closed after it.
                HiddenFileDb db = new HiddenFileDb(EvneMexActivity.this);
                db.open();
                for (int i = 0; i < photos.size(); i++) {
                    Log.e("TAG", "DO_IN_BACKGROUND >>> POS >>> " + i + " PATH >>> " + photos.get(i).getPath());
                    File src = new File(photos.get(i).getPath());
                    // The destination keeps the source's file name inside HIDDEN_DIR_PATH.
                    File dst = new File(EvneMexActivity.HIDDEN_DIR_PATH + src.getName());
                    if (Build.VERSION.SDK_INT > 29) {
                        try {
                            // Above API 29 the copy goes through MediaStoreUtils; only successful
                            // copies are remembered, for the batch delete after the loop, and
                            // recorded in the database.
                            if (MediaStoreUtils.copyFileToPhotoTree(EvneMexActivity.this, src, dst)) {
                                movedFiles.add(src.getPath());
                                db.insert(src.getName(), src.getPath());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if (!src.renameTo(dst)) {
                        EvneMexActivity.renameExtension(photos.get(i).getPath(), "jpg");
                        try {
                            EvneMexActivity.this.copyFile(src, dst);
                            EvneMexActivity.this.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{src.getPath()});
                            db.insert(src.getName(), src.getPath());
                            src.delete();
                            EvneMexActivity.this.movedCount++;
                            AppUtils.setIntPref(EvneMexActivity.this.getApplicationContext(), "photo_count", EvneMexActivity.this.movedCount);
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    } else {
                        try {
                            // Rename worked: deleting the MediaStore row by its _data path takes
                            // the photo out of gallery queries.
                            EvneMexActivity.this.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{src.getPath()});
                            db.insert(src.getName(), src.getPath());
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                        completed++;
                        // Progress is published only on this rename branch, as "done/total", e.g.
                        // "2/5".
                        publishProgress(completed + "/" + totalFiles);
                    }
                }
                db.close();
                // Asks the media scanner to rescan the external storage root after the moves.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                EvneMexActivity.this.sendBroadcast(intent);
                if (Build.VERSION.SDK_INT > 29) {
                    // Deletes the originals of every successfully copied file in one call.
                    MediaStoreUtils.deleteMediaFiles(EvneMexActivity.this, movedFiles);
                    return null;
                }
                return null;
            } catch (Exception e4) {
                e4.printStackTrace();
                return null;
            }
        }

        /**
         * Dismisses the dialog, ignoring any error, and then reloads the list so hidden photos
         * appear.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ignored) {
            }
            new LoadPhotosTask().execute();
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Progress strings reach here but the dialog message stays the fixed wait text.
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Non-cancelable so the user cannot dismiss it while files are being moved.
                progressDialog = new ProgressDialog(EvneMexActivity.this);
                progressDialog.setMessage(getString(R.string.wait_msg));
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Restores each selected photo to a visible location; it is given the selectedPhotos list
     * itself.
     */
    public class UnhidePhotosTask extends AsyncTask<Void, String, Void> {
        ArrayList<FileItem> photos;

        public UnhidePhotosTask(ArrayList<FileItem> objects) {
            photos = objects;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                int completed = 0;
                int totalFiles = photos.size();
                HiddenFileDb db = new HiddenFileDb(EvneMexActivity.this);
                db.open();
                // The loop runs only when there is at least one item.
                if (selectedPhotos != null && photos.size() > 0) {
                    for (int i = 0; i < photos.size(); i++) {
                        if (Build.VERSION.SDK_INT > 29) {
                            try {
                                // Above API 29 the path is a document URI; the hidden document is
                                // deleted only when the export returns a non-empty path, so a
                                // failed export leaves it in place. No database entry is touched
                                // on this branch.
                                if (!TextUtils.isEmpty(MediaStoreUtils.exportPhotoToUnhideFolder(EvneMexActivity.this, Uri.parse(photos.get(i).getPath()), false))) {
                                    DocumentsContract.deleteDocument(EvneMexActivity.this.getContentResolver(), Uri.parse(photos.get(i).getPath()));
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        } else {
                            File src = new File(photos.get(i).getPath());
                            // The database is keyed by file name: a record for
                            // "/sdcard/DCIM/Camera/a.jpg" under "a.jpg" makes the destination
                            // "/sdcard/DCIM/Camera/a.jpg"; with no record the file goes to the
                            // external storage root.
                            String dst_path = db.getOriginalPath(src.getName());
                            if (!TextUtils.isEmpty(dst_path)) {
                                File originalFile = new File(dst_path);
                                dst_path = originalFile.getParent();
                            } else {
                                dst_path = Environment.getExternalStorageDirectory().getPath();
                            }
                            // Recreates the original folder in case it was removed after hiding.
                            EvneMexActivity.this.createDirectory(dst_path);
                            File dst = new File(dst_path + "/" + src.getName());
                            // Tries a rename first and falls back to copy-then-delete; both
                            // branches add a MediaStore row (path and file time as date taken),
                            // notify observers, publish progress and remove the database record.
                            if (!src.renameTo(dst)) {
                                try {
                                    EvneMexActivity.this.copyFile(src, dst);
                                    ContentValues values = new ContentValues();
                                    values.put("_data", dst.getPath());
                                    values.put("datetaken", Long.valueOf(dst.lastModified()));
                                    EvneMexActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                    // On API 24 and above the URI comes from the app's
                                    // FileProvider under the package name plus ".provider"; older
                                    // versions use a file URI.
                                    Uri contentUri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(EvneMexActivity.this, EvneMexActivity.this.getPackageName() + ".provider", dst) : Uri.fromFile(dst);
                                    EvneMexActivity.this.getContentResolver().notifyChange(contentUri, null);
                                    completed++;
                                    publishProgress(completed + "/" + totalFiles);
                                    db.remove(src.getName());
                                    src.delete();
                                } catch (IOException e3) {
                                    e3.printStackTrace();
                                }
                            } else {
                                ContentValues renamedValues = new ContentValues();
                                renamedValues.put("_data", dst.getPath());
                                renamedValues.put("datetaken", Long.valueOf(dst.lastModified()));
                                EvneMexActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, renamedValues);
                                Uri renamedUri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(EvneMexActivity.this, EvneMexActivity.this.getPackageName() + ".provider", dst) : Uri.fromFile(dst);
                                EvneMexActivity.this.getContentResolver().notifyChange(renamedUri, null);
                                completed++;
                                publishProgress(completed + "/" + totalFiles);
                                db.remove(src.getName());
                            }
                        }
                    }
                }
                db.close();
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                EvneMexActivity.this.sendBroadcast(intent);
                return null;
            } catch (Exception e4) {
                e4.printStackTrace();
                return null;
            }
        }

        /**
         * Dismisses the dialog, clears the selection and resets the title, then setupViews reloads
         * the list, whose onPostExecute sets the title with the new count.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ignored) {
            }
            try {
                selectedPhotos.clear();
                // The selection was emptied on the line above, so the title is set without a count
                // here.
                if (selectedPhotos.size() > 0) {
                    MainActivity.photoTitle.setText(getString(R.string.nav_photo_vault) + " (" + allPhotos.size() + ")");
                } else {
                    MainActivity.photoTitle.setText(getString(R.string.nav_photo_vault));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setupViews();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Same non-cancelable wait dialog as HidePhotosTask, stored in the shared field.
                progressDialog = new ProgressDialog(EvneMexActivity.this);
                progressDialog.setMessage(getString(R.string.wait_msg));
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception ignored) {
            }
        }
    }
}
