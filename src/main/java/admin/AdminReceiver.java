package admin;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welsatra.secreateapplock.utils.AppConstants;

// device admin behind "prevent uninstall"; SettingsFragment refreshes its switch on the broadcast
public class AdminReceiver extends DeviceAdminReceiver {

    @Override
    public void onEnabled(Context context, Intent intent) {
        super.onEnabled(context, intent);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AppConstants.ACTION_PREVENT_UNINSTALL_CHANGED));
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        super.onDisabled(context, intent);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AppConstants.ACTION_PREVENT_UNINSTALL_CHANGED));
    }
}
