/*
 * Shows a vault of hidden videos in a three-column grid and lets the user add videos through a
 * chooser screen or restore selected ones to public storage. setupViews binds the layout, resets
 * the video and selection lists and, once storage permission is held, runs LoadVideosTask. That
 * task fills the list from a document-tree folder on Android 11 and later, or from a plain
 * directory on older versions, and then builds the adapter. Long-clicks fill selectedVideos, which
 * decryptSelected hands to DecryptVideosTask. That task moves each video out, updates the media
 * store and hidden-file database, and then calls setupViews again to reload. Permission results
 * come back through request codes 126 and 135 and resume the action that asked for them.
 */
package app.evnemex;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.secreateapplock.ChooseVideos;
import com.welsatra.secreateapplock.R;

import adapter.PhotoGridAdapter;

import app.media.MediaStoreUtils;

import callback.PhotoClickListener;

import model.FileItem;

import com.welsatra.secreateapplock.utils.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.WeakHashMap;

import database.HiddenFileDb;

public class VideoVaultFragment extends Fragment {

    RecyclerView videoList;
    /**
     * Backing list for the grid. Each entry holds either a filesystem path or, on Android 11 and
     * later, a content URI string, and the click and restore code parse it to match. setupViews
     * replaces it with a new list before each load, because LoadVideosTask only appends.
     */
    ArrayList<FileItem> videos = new ArrayList<>();
    TextView noDataTitle,noDataSubtitle;
    /**
     * Host activity, set in onAttach and refreshed in onCreate, so the background tasks, dialogs
     * and click callbacks read this field instead of calling getActivity() each time.
     */
    FragmentActivity activity;
    RelativeLayout noDataLayout;
    ImageView noDataImage;
    View rootView;
    LinearLayout addImageLayout;
    /**
     * Public static flag that other code can set; when it is true, onStart rebuilds the views and
     * reloads the list once, then clears it.
     */
    public static boolean reloadOnStart;

    /**
     * Items the user has selected by long-click; decryptSelected passes this same list object to
     * DecryptVideosTask.
     */
    ArrayList<FileItem> selectedVideos = new ArrayList<>();
    public boolean busy = false;
    /**
     * Shared by DecryptVideosTask's callbacks: it is created in onPreExecute, updated in
     * onProgressUpdate and dismissed in onPostExecute.
     */
    ProgressDialog progressDialog = null;
    WeakHashMap<String, Bitmap> thumbnailCache = new WeakHashMap<>();
    /**
     * Asks for folder access only when the stored folder URI is missing, empty or does not end
     * with ".Videos". The null test comes first, so equals and endsWith never run on null. Below
     * Android 11 nothing is requested.
     */
    private void requestVideoFolderAccess() {
        if (AppUtils.getVideoFolderUri(getActivity())==null || AppUtils.getVideoFolderUri(getActivity()).equals("") || !AppUtils.getVideoFolderUri(getActivity()).endsWith(".Videos")) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                // The relative folder hint passed on depends on which directory already exists;
                // when neither exists, no request is made.
                if (MediaStoreUtils.isExternalVideosDirPresent()) {
                    MediaStoreUtils.requestVideoTreeAccess(getActivity(), ".PixnArt12%2F.Videos");
                } else if (MediaStoreUtils.isPublicVideosDirPresent()) {
                    MediaStoreUtils.requestVideoTreeAccess(getActivity(), "Movies%2F.PixnArt12%2F.Videos");
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lockphoto, container, false);
        // Cleared because the views are being built right now, so the onStart that follows does
        // not run setupViews a second time.
        reloadOnStart = false;
        setupViews();
        // Runs after setupViews has started loading, so on Android 11 and later a first launch
        // with no stored folder URI lists nothing and shows the empty state.
        requestVideoFolderAccess();
        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            activity = getActivity();
        }

    }

    /**
     * Creates the given directory if it does not exist yet.
     *
     * @param dirPath path of the directory to create
     */
    public void createDirectory(String dirPath) {
        File dirFile = new File(dirPath);
        // Skipped when the path is already a directory. mkdirs also creates missing parents; if
        // the path exists as a plain file, it returns false and only "Directory is not created" is
        // printed.
        if (!(dirFile.exists() && dirFile.isDirectory())) {
            try {
                boolean created = dirFile.mkdirs();
                System.out.println((created ? "Directory created"
                        : "Directory is not created"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Fills videos off the main thread and builds the grid when done; it never clears the list, so
     * callers must supply an empty one.
     */
    public class LoadVideosTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

                // The stored tree URI must end with ".Videos", the same test
                // requestVideoFolderAccess uses; otherwise nothing is listed.
                if (getActivity() != null && !TextUtils.isEmpty(AppUtils.getVideoFolderUri(getActivity())) && AppUtils.getVideoFolderUri(getActivity()).endsWith(".Videos")) {
                    Uri tree = Uri.parse(AppUtils.getVideoFolderUri(getActivity()));
                    if (tree != null) {
                        // Persists write access to the granted tree so the URI stays usable later,
                        // including for the deleteDocument calls in DecryptVideosTask.
                        getActivity().getContentResolver().takePersistableUriPermission(tree, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        DocumentFile parent = DocumentFile.fromTreeUri(getActivity(), tree);
                        if (parent != null && parent.isDirectory()) {
                            for (DocumentFile df : parent.listFiles()) {
                                // Stores the child document URI as a string; onItemClick and
                                // DecryptVideosTask turn it back into a Uri with Uri.parse on this
                                // branch.
                                videos.add(new FileItem(df.getUri() + "", false));
                            }
                        }
                    }
                }
            } else {
                // listFiles returns null when the directory is missing or unreadable, hence the
                // check; an empty directory yields an empty array and the empty state.
                File[] files = new File(ChooseVideos.externalVideosPath).listFiles();
                if (files != null)
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        videos.add(new FileItem(file.getPath(), false));
                    }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // With entries, the three-column grid is shown and the no-data layout hidden; with
            // none, the grid is hidden and the video placeholder image is set on the no-data
            // layout.
            if (videos.size() > 0) {
                PhotoGridAdapter adapter = new PhotoGridAdapter(activity, videos, true, new PhotoClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Builds a FileProvider URI from the path; on Android 11 and later the
                        // stored value is already a content URI, so it is parsed and used instead.
                        File file = new File(videos.get(position).getPath());
                        Uri uri = FileProvider.getUriForFile(activity,
                                activity.getApplicationContext().getPackageName() + ".provider", file);
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            uri = Uri.parse(videos.get(position).getPath());
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setDataAndType(uri, "video/*");
                        // Grants the external player read access to the URI it is handed.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        startActivity(intent);
                    }

                    @Override
                    public void onItemLongClick(int position, boolean selected) {
                        // The adapter reports the new selection state, and the item is added to or
                        // removed from selectedVideos to match.
                        if (selected)
                            selectedVideos.add(videos.get(position));
                        else
                            selectedVideos.remove(videos.get(position));

                        // Once nothing remains selected, the adapter's own selection is cleared as
                        // well.
                        if (selectedVideos.size() == 0 && videoList.getAdapter() instanceof PhotoGridAdapter) {
                            ((PhotoGridAdapter) videoList.getAdapter()).clearSelection();
                        }
                    }
                });

                GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 3);
                videoList.setLayoutManager(mLayoutManager);
                videoList.setAdapter(adapter);

                noDataLayout.setVisibility(View.GONE);
                videoList.setVisibility(View.VISIBLE);
            } else {
                videoList.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                noDataImage.setBackgroundResource(R.drawable.iv_vedio_nodata);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }

    /**
     * Rebinds every view and replaces both lists, so any later call (from onStart or after a
     * restore) drops the current selection and reloads from storage.
     */
    public void setupViews() {
        // Kept inside try because the cast or a missing action bar would throw; the failure is
        // only logged.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.nav_video_vault));
        } catch (Exception e) {
            e.printStackTrace();
        }
        noDataLayout = rootView.findViewById(R.id.lay_nodata);
        noDataImage = rootView.findViewById(R.id.ivnodData);
        noDataTitle = rootView.findViewById(R.id.tvnodata);
        noDataSubtitle = rootView.findViewById(R.id.tvnodata1);
        ImageView addImage = rootView.findViewById(R.id.imgAddPhoto);
        TextView txtAddImage = rootView.findViewById(R.id.txtAddPhoto);
        addImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),  R.drawable.iv_add_video));
        txtAddImage.setText(getActivity().getResources().getString(R.string.add_video));
        addImageLayout = rootView.findViewById(R.id.loutAddImage);
        videoList = rootView.findViewById(R.id.rv_datas);
        videos = new ArrayList<>();
        selectedVideos = new ArrayList<>();
        addImageLayout.setVisibility(View.VISIBLE);
        noDataTitle.setText("Protect your private videos");

            noDataSubtitle.setText("Press + to add some videos");

        // When permission is missing, this call issues request 135 and returns false;
        // onRequestPermissionsResult then starts the load after a grant.
        if (checkStoragePermissionForLoad()) {
            new LoadVideosTask().execute();
        }
        addImageLayout.setOnClickListener(view -> onAddVideoClicked(view));
    }




    private void onAddVideoClicked(View view) {
        if (checkStoragePermissionForPicker()) {
            Intent chooser = new Intent(activity, ChooseVideos.class);
            // Started from the activity with request code 13, so the chooser's result is delivered
            // to the activity's onActivityResult, not to this fragment.
            activity.startActivityForResult(chooser, 13);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 126 and 135 match the requests issued by checkStoragePermissionForPicker and
        // checkStoragePermissionForLoad. Only the first grant result is read, which on Android 13
        // and later belongs to READ_MEDIA_IMAGES.
        switch (requestCode) {
            // permission request from the add-videos button
            case 126: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent chooser = new Intent(activity, ChooseVideos.class);
                    activity.startActivityForResult(chooser, 13);

                }
            }
            break;
            // permission request for loading the vault contents
            case 135: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new LoadVideosTask().execute();
                }
            }
                break;
            default:
                // Any other request code is passed on to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    public void decryptSelected() {
        // Does nothing when nothing is selected; the task receives the live selectedVideos list.
        if (selectedVideos != null && selectedVideos.size() > 0) {
            new DecryptVideosTask(selectedVideos).execute();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The count comes from a stored preference. Pressing OK resets it to zero, so the dialog
        // reappears on every start until it is acknowledged; for example, a count of 4 shows
        // "Please move  4 videos to internal storage."
        if (AppUtils.getIntPref(activity, "videos_count") > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(R.string.app_name));
            builder.setMessage("Please move  " + AppUtils.getIntPref(activity, "videos_count") + " videos to internal storage.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppUtils.setIntPref(activity, "videos_count", 0);
                            dialog.dismiss();
                        }
                    }).show();
        }
        // The flag is cleared after the rebuild so later starts do not reload again.
        if (reloadOnStart) {
            setupViews();
            reloadOnStart = false;
        }

    }

    /**
     * Returns true when the permission is held or when the check throws, and false right after
     * issuing request 135. On Android 13 and later it decides by READ_MEDIA_IMAGES alone and
     * requests it together with READ_MEDIA_VIDEO.
     */
    public boolean checkStoragePermissionForLoad() {
        boolean granted = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                } else {
                    // READ_MEDIA_IMAGES and READ_MEDIA_VIDEO
                    requestPermissions(
                            new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO},
                            135);
                    granted = false;
                }
            } else {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                } else {
                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            135);
                    granted = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return granted;
    }

    /**
     * Same checks as checkStoragePermissionForLoad but under request code 126, so a grant reopens
     * the chooser instead of reloading the list.
     */
    public boolean checkStoragePermissionForPicker() {
        boolean granted = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                } else {
                    // READ_MEDIA_IMAGES and READ_MEDIA_VIDEO
                    requestPermissions(
                            new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO},
                            126);
                    granted = false;
                }
            } else {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                } else {
                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            126);
                    granted = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return granted;
    }



    /**
     * Moves each given item back out of the vault and reports progress through progressDialog; it
     * is handed the fragment's selectedVideos list.
     */
    public class DecryptVideosTask extends AsyncTask<Void, String, Void> {
        ArrayList<FileItem> files;

        public DecryptVideosTask(ArrayList<FileItem> files) {
            this.files = files;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // num is the total count; i counts only successful moves in the file branch and feeds
            // progress text such as "2/3" after the second success out of three.
            int num = files.size();
            int i = 0;

            // The hidden-file database is opened once for the whole loop and closed after it.
            HiddenFileDb fileDb = new HiddenFileDb(activity);
            fileDb.open();

            for (int j = 0; j < files.size(); j++) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    // The source document is deleted only when the export returns a non-empty
                    // result, so a failed export leaves the video in the vault. This branch never
                    // publishes progress.
                    String exported = MediaStoreUtils.exportVideoToUnhideFolder(activity, Uri.parse(files.get(j).getPath()), true);
                    try {

                        if (!TextUtils.isEmpty(exported)) {
                            DocumentsContract.deleteDocument(activity.getContentResolver(), Uri.parse(files.get(j).getPath()));
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {

                    File oldFile = new File(files.get(j).getPath());

                    // Looks up the path recorded for this file name; when none is found, the video
                    // goes to the external storage root.
                    String originalPath = fileDb.getOriginalPath(oldFile.getName());

                    String parentPath = Environment.getExternalStorageDirectory().getPath();
                    if (!TextUtils.isEmpty(originalPath)) {
                        parentPath = new File(originalPath).getParent();
                    }

                    createDirectory(parentPath);

                    File newFile = new File(parentPath + "/" + oldFile.getName());
                    // Avoids name clashes: if "clip.mp4" exists it tries "1_clip.mp4", then
                    // "2_clip.mp4", and so on until a name is free.
                    for (int n = 1; newFile.exists(); n++)
                        newFile = new File(parentPath + "/" + n + "_" + oldFile.getName());
                    // If the rename fails, the file stays in the vault, its database record is
                    // kept and no progress is published.
                    boolean success = oldFile.renameTo(newFile);
                    if (success) {
                        // Registers the new path in the media store's video table, using its
                        // modification time as the date taken.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, newFile.getPath());
                        values.put(MediaStore.MediaColumns.DATE_TAKEN, newFile.lastModified());
                        activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        i++;
                        Uri mediaUri;
                        // From API 24 a FileProvider URI is built; below that a plain file URI is
                        // used.
                        if (Build.VERSION.SDK_INT >= 24) {
                            mediaUri = FileProvider.getUriForFile(
                                    activity,
                                    activity.getPackageName() + ".provider",
                                    newFile);
                        } else {
                            mediaUri = Uri.fromFile(newFile);
                        }

                        activity.getContentResolver().notifyChange(mediaUri, null);
                        publishProgress(i + "/" + num);
                        // The record is removed only after a successful move, so files that failed
                        // to move can still find their original folder on a later try.
                        fileDb.remove(oldFile.getName());
                    }
                }

            }
            fileDb.close();
            Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // After all moves, a media-scanner broadcast is sent for the external storage root.
            scanFileIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            activity.sendBroadcast(scanFileIntent);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // progressDialog is still null if its creation failed in onPreExecute; the catch
                // absorbs the resulting exception.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception e) {

            }

            // Rebuilds the views and reloads the list, which also empties the selection.
            setupViews();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Shows the published counter, for example "2/3 Decrypted Videos... ".
            progressDialog.setMessage(values[0] + " Decrypted Videos... ");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Wrapped in try so that failing to create or show the dialog does not stop the
                // task.
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Decrypt Videos... ");
                progressDialog.show();
            } catch (Exception e) {

            }

        }
    }

}
