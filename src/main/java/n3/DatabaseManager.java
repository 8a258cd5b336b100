package n3;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Table getapppackage: a row (packagename, flag "1") for each app the user locks; unlocking or removing the app deletes it.
public class DatabaseManager {
    private static DatabaseManager instance;
    private Context context;
    private SQLiteOpenHelper helper;
    private SQLiteDatabase db;

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    public synchronized DatabaseManager init(Context context) {
        if (this.context != context.getApplicationContext()) {
            this.context = context.getApplicationContext();
            helper = new SQLiteOpenHelper(this.context, "lockpackage.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE getapppackage (_id INTEGER PRIMARY KEY AUTOINCREMENT, packagename TEXT, flag TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return this;
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    public int delete(String table, String where) {
        return db.delete(table, where, null);
    }

    public long insert(String table, ContentValues values) {
        return db.insert(table, null, values);
    }
}
