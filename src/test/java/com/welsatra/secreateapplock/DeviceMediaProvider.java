package com.welsatra.secreateapplock;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

// Test helper standing for the device's media provider (MediaStore): image and video rows and their files
// on external storage; a row inserted without a file path gets <relative_path>/<display_name>.<type>;
// a delete request opens the system's confirmation screen.
public class DeviceMediaProvider extends ContentProvider {
    private SQLiteDatabase db;
    private int added;

    static void install() {
        Robolectric.setupContentProvider(DeviceMediaProvider.class, MediaStore.AUTHORITY);
    }

    // a photo or video the camera saved: its file and its gallery row
    static File add(Uri table, String path) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), path.getBytes());
        ContentValues values = new ContentValues();
        values.put(MediaColumns.DATA, file.getPath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
        return file;
    }

    private static String where(Uri uri, String selection) {
        String where = "kind='" + uri.getPathSegments().get(1) + "'";
        if (uri.getPathSegments().size() > 3) {
            where += " AND _id=" + ContentUris.parseId(uri);
        }
        return selection == null ? where : where + " AND (" + selection + ")";
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, kind TEXT, _data TEXT, _display_name TEXT, mime_type TEXT, relative_path TEXT, datetaken INTEGER, date_added INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("files", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        values = new ContentValues(values);
        if (!values.containsKey(MediaColumns.DATA)) {
            String type = values.getAsString(MediaColumns.MIME_TYPE);
            values.put(MediaColumns.DATA, new File(Environment.getExternalStorageDirectory(), values.getAsString(MediaColumns.RELATIVE_PATH)
                    + "/" + values.getAsString(MediaColumns.DISPLAY_NAME) + "." + type.substring(type.indexOf('/') + 1)).getPath());
        }
        values.put("kind", uri.getPathSegments().get(1));
        values.put(MediaColumns.DATE_ADDED, ++added);
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("files", where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("files", values, where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    // MediaStore.createDeleteRequest: the system screen asking the user to allow deleting the rows in the clip
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        Intent confirm = new Intent(method);
        confirm.setClipData(extras.getParcelable("clip_data"));
        out.putParcelable("result", PendingIntent.getActivity(getContext(), 0, confirm, PendingIntent.FLAG_IMMUTABLE));
        return out;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{MediaColumns.DATA}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            File file = new File(cursor.getString(0));
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }
}
