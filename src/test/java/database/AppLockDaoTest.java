package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.welsatra.secreateapplock.R;
import com.welsatra.secreateapplock.service.DialogLockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import n3.DatabaseManager;

@RunWith(RobolectricTestRunner.class)
public class AppLockDaoTest {
    private static final String PKG = "com.example.chat";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void lockUnlockAndRemoveKeepTheDaoFlagAndGetapppackageInStep() {
        AppLockDao dao = new AppLockDao(context);
        dao.open();
        Cursor c = dao.getApp(PKG);
        assertEquals(0, c.getCount());
        c.close();
        dao.insert(PKG, "0", "Chat", "1");
        dao.close();
        assertFalse(isLocked());

        // "Lock" in the new-app dialog
        Intent intent = new Intent(context, DialogLockActivity.class).putExtra("package_name", PKG).putExtra("app_name", "Chat");
        Robolectric.buildActivity(DialogLockActivity.class, intent).setup().get().findViewById(R.id.tvlovck).performClick();
        assertTrue(isLocked());
        assertEquals(1, lockRows());

        // unlock in the app list
        DatabaseManager m = DatabaseManager.getInstance().init(context);
        m.open();
        m.delete("getapppackage", "packagename='" + PKG + "' and flag=1");
        m.close();
        dao.open();
        dao.setLockFlag(PKG, "0");
        dao.close();
        assertFalse(isLocked());
        assertEquals(0, lockRows());

        // locked again, then the package is removed (AppInstallNotifyReceiver)
        Robolectric.buildActivity(DialogLockActivity.class, intent).setup().get().findViewById(R.id.tvlovck).performClick();
        m.open();
        m.delete("getapppackage", "packagename=" + DatabaseUtils.sqlEscapeString(PKG));
        m.close();
        dao.open();
        dao.delete(PKG);
        c = dao.getApp(PKG);
        assertEquals(0, c.getCount());
        c.close();
        dao.close();
        assertFalse(isLocked());
        assertEquals(0, lockRows());
    }

    // as the lock service reads it
    private boolean isLocked() {
        AppLockDao dao = new AppLockDao(context);
        dao.open();
        Cursor c = dao.getAppWithStatus(PKG, "1");
        boolean locked = c.getCount() > 0;
        c.close();
        dao.close();
        return locked;
    }

    private long lockRows() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("lockpackage.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        long rows = DatabaseUtils.queryNumEntries(db, "getapppackage", "packagename=? AND flag='1'", new String[]{PKG});
        db.close();
        return rows;
    }
}
