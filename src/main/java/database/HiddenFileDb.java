package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import db.HackImage;

// hidden_files: original path of each hidden file by its name; hack_images: the intruder photos.
public class HiddenFileDb {
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase db;

    public HiddenFileDb(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "hiddenfiles.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE hidden_files (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT)");
                db.execSQL("CREATE TABLE hack_images (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, packagename TEXT, time TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    public long insert(String name, String originalPath) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("path", originalPath);
        return db.insert("hidden_files", null, values);
    }

    public String getOriginalPath(String name) {
        String path = null;
        Cursor cursor = db.query("hidden_files", new String[]{"path"}, "name=?", new String[]{name}, null, null, "_id DESC");
        if (cursor.moveToFirst()) {
            path = cursor.getString(0);
        }
        cursor.close();
        return path;
    }

    public void remove(String name) {
        db.delete("hidden_files", "name=?", new String[]{name});
    }

    public long insertHackImage(String imagePath, String packageName, String time) {
        ContentValues values = new ContentValues();
        values.put("path", imagePath);
        values.put("packagename", packageName);
        values.put("time", time);
        return db.insert("hack_images", null, values);
    }

    public List<HackImage> getHackImages() {
        List<HackImage> images = new ArrayList<>();
        Cursor cursor = db.query("hack_images", new String[]{"path", "packagename", "time"}, null, null, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            images.add(new HackImage(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return images;
    }

    public void deleteAllHackImages() {
        for (HackImage image : getHackImages()) {
            new File(image.getImagePath()).delete();
        }
        db.delete("hack_images", null, null);
    }
}
