package com.appthruster.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Notes database; rows are read by column index: _id, NotesTitle, NotesDescription, NotesDate (millis), NotesPin ("1"/"0").
public class DatabaseHelper {
    private static DatabaseHelper instance;
    private Context context;
    private SQLiteOpenHelper helper;

    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper();
        }
        return instance;
    }

    public synchronized DatabaseHelper attach(Context context) {
        if (this.context != context.getApplicationContext()) {
            this.context = context.getApplicationContext();
            helper = new SQLiteOpenHelper(this.context, "vault_notes.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE vault_notes_tbl (_id INTEGER PRIMARY KEY AUTOINCREMENT, NotesTitle TEXT, NotesDescription TEXT, NotesDate TEXT, NotesPin TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return this;
    }

    public void open() {
        helper.getWritableDatabase();
    }

    public long insertRow(String table, ContentValues values) {
        return helper.getWritableDatabase().insert(table, null, values);
    }

    public int updateRow(String table, ContentValues values, String id) {
        return helper.getWritableDatabase().update(table, values, "_id=?", new String[]{id});
    }

    public int deleteRow(String table, String id) {
        return helper.getWritableDatabase().delete(table, "_id=?", new String[]{id});
    }

    public Cursor getRowById(String table, String id) {
        return helper.getWritableDatabase().query(table, null, "_id=?", new String[]{id}, null, null, null);
    }

    public Cursor getAllRows(String table) {
        return helper.getWritableDatabase().query(table, null, null, null, null, null, null);
    }
}
