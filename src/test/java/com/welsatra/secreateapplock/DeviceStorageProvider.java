package com.welsatra.secreateapplock;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import com.welsatra.secreateapplock.utils.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

// Test helper standing for the device's external storage documents provider: the primary volume's files as
// documents "primary:<path in the volume>", children by name (query, create, delete, open). Robolectric's resolver
// cannot query a DocumentsProvider, so this is a plain ContentProvider speaking the same protocol.
public class DeviceStorageProvider extends ContentProvider {
    static final String AUTHORITY = "com.android.externalstorage.documents";

    // The vault screens keep their folders in static fields set when first loaded (AppUtils.publicPhotosDir...):
    // the volume stays where they point, its public folders (Pictures, Movies) inside it as on a device.
    static File install() {
        File root = new File(AppUtils.publicPhotosDir).getParentFile().getParentFile().getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        StorageManager storage = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("primary", root, "Internal storage", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).setIsEmulated(true).build());
        Robolectric.setupContentProvider(DeviceStorageProvider.class, AUTHORITY);
        return root;
    }

    // deletes the volume's files, and the empty folders MediaStoreUtils' unhide export makes relative to the
    // working directory ("Pictures/#Secret Applock/Unhide": on a device that mkdirs fails)
    static void clear(File root) throws IOException {
        try (Stream<Path> files = Files.walk(root.toPath())) {
            files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        for (String dir : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES}) {
            new File(dir, "#Secret Applock/Unhide").delete();
            new File(dir, "#Secret Applock").delete();
            new File(dir).delete();
        }
    }

    // the folder the user allows in the system folder picker: the one it opened at
    static Intent allow(Intent folderPicker) {
        Uri initial = folderPicker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
        return new Intent().setData(DocumentsContract.buildTreeDocumentUri(AUTHORITY, DocumentsContract.getDocumentId(initial)));
    }

    private static File file(String documentId) {
        return new File(Environment.getExternalStorageDirectory(), documentId.substring(documentId.indexOf(':') + 1));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String documentId = DocumentsContract.getDocumentId(uri);
        MatrixCursor cursor = new MatrixCursor(projection);
        String[] names = uri.getLastPathSegment().equals("children") ? file(documentId).list() : new String[]{null};
        Arrays.sort(names, Comparator.nullsFirst(Comparator.naturalOrder()));
        for (String name : names) {
            String id = name == null ? documentId : documentId + "/" + name;
            cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, id).add(Document.COLUMN_DISPLAY_NAME, file(id).getName())
                    .add(Document.COLUMN_MIME_TYPE, file(id).isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream");
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Uri uri = extras.getParcelable("uri");
        Bundle out = new Bundle();
        if (method.equals("android:createDocument")) {
            String id = DocumentsContract.getDocumentId(uri) + "/" + extras.getString(Document.COLUMN_DISPLAY_NAME);
            try {
                file(id).createNewFile();
            } catch (IOException e) {
                return null;
            }
            out.putParcelable("uri", DocumentsContract.buildDocumentUriUsingTree(uri, id));
        } else if (method.equals("android:deleteDocument")) {
            file(DocumentsContract.getDocumentId(uri)).delete();
        }
        return out;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
