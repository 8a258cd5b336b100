package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Table applist: one row per installed app (packagename, flag "1" locked / "0" unlocked, appname, installed "1").
// Each instance has its own connection, so it can be opened and closed per use from any thread.
public class AppLockDao {
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase db;

    public AppLockDao(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "applist.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE applist (_id INTEGER PRIMARY KEY AUTOINCREMENT, packagename TEXT, flag TEXT, appname TEXT, installed TEXT)");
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

    public boolean isOpen() {
        return db != null && db.isOpen();
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    public Cursor getApp(String packageName) {
        return db.query("applist", null, "packagename=?", new String[]{packageName}, null, null, null);
    }

    public Cursor getAppWithStatus(String packageName, String flag) {
        return db.query("applist", null, "packagename=? AND flag=?", new String[]{packageName, flag}, null, null, null);
    }

    public long insert(String packageName, String flag, String appName, String installed) {
        ContentValues values = new ContentValues();
        values.put("packagename", packageName);
        values.put("flag", flag);
        values.put("appname", appName);
        values.put("installed", installed);
        return db.insert("applist", null, values);
    }

    public int setLockFlag(String packageName, String flag) {
        ContentValues values = new ContentValues();
        values.put("flag", flag);
        return db.update("applist", values, "packagename=?", new String[]{packageName});
    }

    public int delete(String packageName) {
        return db.delete("applist", "packagename=?", new String[]{packageName});
    }
}
