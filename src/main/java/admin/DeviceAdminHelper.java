package admin;

import android.content.Context;

public class DeviceAdminHelper {
    Context context;

    public DeviceAdminHelper(Context context) {
        this.context = context;
    }

    // API 22 path of the unlock: the same "Lock" flag the lock screens keep in "pref"
    public void setUnlocked(boolean unlocked) {
        context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
                .putString("Lock", unlocked ? "True" : "False").commit();
    }
}
