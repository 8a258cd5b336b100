/*
 * Shows the vault's hidden photos in a grid and moves selected ones back out to ordinary storage.
 * When the view is created, setupViews replaces the shared photos list and, once storage
 * permission is held, LoadPhotosTask fills that list in the background and binds it to a
 * three-column grid. On Android 11+ entries come from a document tree whose URI is kept in
 * preferences; on earlier versions they come from a plain directory. Long presses gather entries
 * in selectedPhotos, which decryptSelected hands to DecryptPhotosTask; that task moves each file
 * out, clears the selection and calls setupViews to reload. Permission requests use code 126 to
 * reopen the picker and code 135 to resume loading after the user answers.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.secreateapplock.ChoosePhotos;
import com.welsatra.secreateapplock.FullScreenImage;
import com.welsatra.secreateapplock.R;

import callback.PhotoClickListener;
import model.FileItem;
import com.welsatra.secreateapplock.utils.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import database.HiddenFileDb;

import app.media.MediaStoreUtils;

import adapter.PhotoGridAdapter;

public class EvneMexFragment extends Fragment {
    View rootView;
    RelativeLayout contentLayout;
    RelativeLayout noDataLayout;
    RecyclerView recyclerView;
    LinearLayout addImageLayout;
    /**
     * Filled on a background thread by LoadPhotosTask, then read by the adapter and the
     * full-screen viewer; setupViews swaps in a new list before each load it starts.
     */
    ArrayList<FileItem> photos = new ArrayList<>();
    /**
     * Static, so it is shared by every instance; onStart rebuilds the views when it is true and
     * then resets it.
     */
    public static boolean reloadOnStart;
    /**
     * Held so that the tasks and listeners have a context without calling getActivity; the cast in
     * onAttach requires the host to be a FragmentActivity, or it throws ClassCastException.
     */
    FragmentActivity hostActivity;
    /**
     * Entries marked by long press; DecryptPhotosTask receives this same list object, and it is
     * cleared once that task finishes.
     */
    ArrayList<FileItem> selectedPhotos = new ArrayList<>();
    /**
     * Created in DecryptPhotosTask.onPreExecute; it stays null until then, which is why the task's
     * dismiss call sits inside a try.
     */
    ProgressDialog progressDialog = null;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        hostActivity = (FragmentActivity) context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) hostActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lockphoto, container, false);

        // onStart runs right after this, so clearing the flag here stops it from calling
        // setupViews a second time.
        reloadOnStart = false;
        setupViews();
        // Asks for tree access only when the stored folder URI is unusable; see
        // requestPhotoFolderAccess.
        requestPhotoFolderAccess();
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                Log.i( "tag", "keyCode: " + keyCode );

                // Only key-up is consumed, so key-down still reaches other handlers; passing null
                // with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack, not just this
                // fragment.
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                {
                    Log.i( "tag", "onKey Back listener is working!!!" );
                    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    return true;
                }
                else return false;
            }
        } );

        return rootView;
    }

      /**
       * Copies in 1024-byte chunks until read returns -1. For example, a 2500-byte file is copied
       * as reads of 1024, 1024 and 452 bytes. When both paths are the same it returns true without
       * touching the file. I/O errors propagate to the caller as IOException.
       */
      private boolean copyFile(File src, File dst) throws IOException {
        if (src.getAbsolutePath().toString().equals(dst.getAbsolutePath().toString())) {
            return true;
        } else {
            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dst);

            byte[] buf = new byte[1024];
            while (true) {
                int len = in.read(buf);
                if (len <= 0) {
                    break;
                }
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
        return true;
    }

    /**
     * Appends to photos without clearing it, so it relies on setupViews having put a fresh list in
     * place before it runs.
     */
    public class LoadPhotosTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            //For Android 11+
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                // Loads nothing unless a non-empty stored URI ends with ".Photos"; in that case
                // photos stays empty and onPostExecute shows the no-data layout.
                if (getActivity() != null && !TextUtils.isEmpty(AppUtils.getPhotoFolderUri(getActivity())) && AppUtils.getPhotoFolderUri(getActivity()).endsWith(".Photos")) {
                    Uri photoTreeUri = Uri.parse(AppUtils.getPhotoFolderUri(getActivity()));

                    if (photoTreeUri != null) {
                        // Makes the write grant on the tree survive process restarts, so later
                        // exports and deletes can still use the URI.
                        getActivity().getContentResolver().takePersistableUriPermission(photoTreeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        DocumentFile tree = DocumentFile.fromTreeUri(getActivity(), photoTreeUri);

                        if (tree != null && tree.isDirectory()) {
                            DocumentFile[] contentItems = tree.listFiles();

                            for (DocumentFile item : contentItems) {
                                // The content URI is stored as the path string; DecryptPhotosTask
                                // turns it back into a Uri with Uri.parse.
                                photos.add(new FileItem(String.valueOf(item.getUri()), false));
                            }
                        }
                    }
                }
            } else {
                // listFiles returns null when the folder is missing or unreadable, which the null
                // check turns into an empty grid.
                File[] allFiles = new File(ChoosePhotos.externalPhotosPath).listFiles();
                if (allFiles != null) {
                    int TotalFiles = allFiles.length;

                    for (int i = 0; i < TotalFiles; i++) {
                        File file = allFiles[i];
                        photos.add(new FileItem(file.getPath(), false));
                        Log.d("333", file.getPath());
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread, so the views can be changed here.
            if (photos.size() > 0) {
                PhotoGridAdapter photoGridAdapter = new PhotoGridAdapter(hostActivity, photos, false, new PhotoClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Intent filesViewerIntent = new Intent(hostActivity, FullScreenImage.class);
                        // The viewer gets the whole list plus the tapped index, so it can page
                        // through every photo.
                        filesViewerIntent.putExtra("MediaObjects", photos);
                        filesViewerIntent.putExtra("Position", position);
                        startActivityForResult(filesViewerIntent, 1);
                    }

                    @Override
                    public void onItemLongClick(int position, boolean enable) {

                        // Removing uses ArrayList.remove(Object), which drops the first element
                        // that FileItem.equals matches.
                        if (enable) selectedPhotos.add(photos.get(position));
                        else selectedPhotos.remove(photos.get(position));

                        // When the last selected item is released, the adapter's own selection
                        // state is reset as well.
                        if (selectedPhotos.size() == 0) {
                            if (recyclerView.getAdapter() instanceof PhotoGridAdapter) {
                                ((PhotoGridAdapter) recyclerView.getAdapter()).clearSelection();
                            }
                        }
                    }
                });

                // Three columns of cells.
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(hostActivity, 3);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setAdapter(photoGridAdapter);
                noDataLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * mkdirs also creates any missing parent folders. A failure is only printed; the caller goes
     * on and then finds out through the rename or copy.
     */
    public void createDirectory(String path) {
        File folder = new File(path);
        if (!folder.exists() || !folder.isDirectory()) {
            try {
                if (folder.mkdirs()) {
                    System.out.println("Directory created");
                } else {
                    System.out.println("Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void setupViews() {
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.nav_photo_vault));
        } catch (Exception e) {
            e.printStackTrace();
        }

        recyclerView = rootView.findViewById(R.id.rv_datas);
        noDataLayout = rootView.findViewById(R.id.lay_nodata);
        contentLayout = rootView.findViewById(R.id.layout);

        ImageView imgAddPhoto = rootView.findViewById(R.id.imgAddPhoto);
        TextView txtAddPhoto = rootView.findViewById(R.id.txtAddPhoto);

        imgAddPhoto.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.iv_add_photo));
        txtAddPhoto.setText(getActivity().getResources().getString(R.string.add_photo));

        addImageLayout = rootView.findViewById(R.id.loutAddImage);
        // A new list, so that a reload does not append to the old entries; the old adapter keeps
        // the old list until LoadPhotosTask binds a new one.
        photos = new ArrayList<>();
        addImageLayout.setVisibility(View.VISIBLE);
        // If permission is missing, the check fires a request with code 135 instead, and
        // onRequestPermissionsResult starts the load after it is granted.
        if (checkStoragePermissionForLoad()) new EvneMexFragment.LoadPhotosTask().execute();
        addImageLayout.setOnClickListener(view -> {
            onAddPhotoClicked(view);
        });
    }

    private void onAddPhotoClicked(View view) {
        if (checkStoragePermissionForPicker()) {
            Intent setting = new Intent(hostActivity, ChoosePhotos.class);
            // Started on the activity, so result code 12 goes to the activity's onActivityResult
            // and not to this fragment.
            hostActivity.startActivityForResult(setting, 12);
        }
    }


    /**
     * Returns true only when the permission is already held; otherwise it fires a request with
     * code 135 and returns false. On Android 13+ it checks images and asks for images and video;
     * on earlier versions it uses write access to external storage.
     */
    public boolean checkStoragePermissionForLoad() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, 135);
                }
            } else {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 135);
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Treated as granted when the check itself fails
        return true;
    }

    /**
     * Same checks as checkStoragePermissionForLoad, but it uses code 126 so that a grant opens the
     * photo picker.
     */
    public boolean checkStoragePermissionForPicker() {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, 126);
                }
            } else {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 126);
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Treated as granted when the check itself fails
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 126) {
            // Only the first result is read; on Android 13+ that is the image permission, so the
            // outcome for video does not matter here.
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent setting = new Intent(hostActivity, ChoosePhotos.class);
                hostActivity.startActivityForResult(setting, 12);
            }
        } else if (requestCode == 135) {
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                new EvneMexFragment.LoadPhotosTask().execute();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Passes the list itself, not a copy, so the task works on exactly what the user selected.
     */
    public void decryptSelected() {
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            new DecryptPhotosTask(selectedPhotos).execute();
        }
    }

    /**
     * Moves each selected file out of the vault and shows progress as "done/total" strings in a
     * dialog.
     */
    public class DecryptPhotosTask extends AsyncTask<Void, String, Void> {
        ArrayList<FileItem> items;

        public DecryptPhotosTask(ArrayList<FileItem> selectedPhotos) {
            this.items = selectedPhotos;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // photo_num is the total used in progress text; num counts successful moves, so the
            // third of five shows "3/5".
            int photo_num = items.size();
            int num = 0;
            // The database is opened once for the whole loop and closed after it.
            HiddenFileDb hiddenFileDb = new HiddenFileDb(hostActivity);
            hiddenFileDb.open();
            for (int i = 0; i < items.size(); i++) {
                // On Android 11+ the tree document is deleted only when the export returns a
                // non-empty result; a failed export leaves the hidden copy in place. This branch
                // neither counts nor publishes progress.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    FileItem fileItem = items.get(i);
                    try {
                        if (!TextUtils.isEmpty(MediaStoreUtils.exportPhotoToUnhideFolder(hostActivity, Uri.parse(fileItem.getPath()), false)))
                            DocumentsContract.deleteDocument(hostActivity.getContentResolver(), Uri.parse(fileItem.getPath()));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    File dfile = new File(items.get(i).getPath());
                    // The database maps a file name to its original path, and the destination is
                    // that path's parent folder. For example, "/storage/emulated/0/DCIM/a.jpg"
                    // gives ".../DCIM/a.jpg". Names with no record go to the external storage
                    // root.
                    String path_album = hiddenFileDb.getOriginalPath(dfile.getName());
                    String path;
                    if (!TextUtils.isEmpty(path_album)) {
                        path = new File(path_album).getParent();
                    } else {
                        path = Environment.getExternalStorageDirectory().getPath();
                    }

                    createDirectory(path);
                    File d_s_file = new File(path + "/" + dfile.getName());
                    // renameTo is a cheap move within one filesystem; when it returns false the
                    // else branch copies the file and then deletes it.
                    boolean success = dfile.renameTo(d_s_file);
                    if (success) {
                        num++;
                        // Registers the restored file with MediaStore using its path and its
                        // lastModified time in milliseconds as the date taken.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, d_s_file.getPath());
                        values.put(MediaStore.Images.Media.DATE_TAKEN, d_s_file.lastModified());
                        hostActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Uri uri;
                        // On Android N+ a content URI is built through the provider whose
                        // authority is the package name plus ".provider", which has to match a
                        // provider declared by the app; older versions use a file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(hostActivity, hostActivity.getPackageName() + ".provider", d_s_file);
                        } else {
                            uri = Uri.fromFile(d_s_file);
                        }
                        hostActivity.getContentResolver().notifyChange(uri, null);
                        publishProgress(num + "/" + photo_num);


                        // The record is removed only after a successful move, so a file that fails
                        // keeps its original-path entry.
                        hiddenFileDb.remove(dfile.getName());
                    } else {

                        try {
                            // The boolean result is ignored; an IOException skips the counting,
                            // the record removal and the delete, so the hidden file stays.
                            copyFile(dfile, d_s_file);
                            num++;
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, d_s_file.getPath());
                            values.put(MediaStore.Images.Media.DATE_TAKEN, d_s_file.lastModified());
                            hostActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(hostActivity, hostActivity.getPackageName() + ".provider", d_s_file);
                            } else {
                                uri = Uri.fromFile(d_s_file);
                            }
                            hostActivity.getContentResolver().notifyChange(uri, null);
                            publishProgress(num + "/" + photo_num);
                            hiddenFileDb.remove(dfile.getName());
                            dfile.delete();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            hiddenFileDb.close();

            // Asks the media scanner to look at the external storage root so that galleries pick
            // up the restored files.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            hostActivity.sendBroadcast(intent);
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // The try also covers a null progressDialog when onPreExecute could not create it.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception e) {

            }
            selectedPhotos.clear();
            // Rebuilds the list and reloads from disk so that moved photos drop out of the grid.
            setupViews();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // For example, "3/5 Decrypt Photos... ".
            progressDialog.setMessage(values[0] + " Decrypt Photos... ");

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = new ProgressDialog(hostActivity);
                progressDialog.setMessage("Decrypt Photos... ");
                progressDialog.show();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Runs only when the stored URI is null, empty or does not end with ".Photos", and only on
     * Android 11+. The first folder location is tried before the second, and no request is made if
     * neither exists. The second argument is a URL-encoded relative folder path.
     */
    private void requestPhotoFolderAccess() {
        if (AppUtils.getPhotoFolderUri(getActivity()) == null || AppUtils.getPhotoFolderUri(getActivity()).equals("") || !AppUtils.getPhotoFolderUri(getActivity()).endsWith(".Photos")) { //For Android 11+
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                if (MediaStoreUtils.isExternalPhotosDirPresent()) {
                    MediaStoreUtils.requestPhotoTreeAccess(getActivity(), ".PixnArt12%2F.Photos");
                } else if (MediaStoreUtils.isPublicPhotosDirPresent()) {
                    MediaStoreUtils.requestPhotoTreeAccess(getActivity(), "Pictures%2F.PixnArt12%2F.Photos");
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // A positive "photo_count" preference shows a notice; pressing OK resets it to 0, so the
        // notice appears only until it is acknowledged.
        if (AppUtils.getIntPref(hostActivity, "photo_count") > 0) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
            builder.setTitle(hostActivity.getResources().getString(R.string.app_name));
            builder.setMessage("Please move" + AppUtils.getIntPref(hostActivity, "photo_count") + "  photos to internal storage.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppUtils.setIntPref(hostActivity, "photo_count", 0);
                    dialog.dismiss();
                }
            }).show();
        }

        // Rebuilds and reloads when the flag has been set since the last start, then clears it so
        // the reload happens once.
        if (reloadOnStart) {
            setupViews();
            reloadOnStart = false;
        }

    }
}
