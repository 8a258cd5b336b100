package com.welsatra.secreateapplock

import android.app.AppOpsManager
import android.content.Intent
import android.os.Process
import android.util.Log
import com.welsatra.secreateapplock.utils.AppConstants
import com.welsatra.secreateapplock.utils.AppUtils

// Listener that watches for changes in the app-ops mode
// of 'android:get_usage_stats' (Usage Access). Once the
// permission is allowed the listener stops itself and
// relaunches PermissionActivity on the UI thread.
class UsageAccessListener(
    private val manager: AppOpsManager,
    private val activity: PermissionActivity
) : AppOpsManager.OnOpChangedListener {

    companion object {
        // Brings the PermissionActivity back to the foreground by
        // re-launching it with NEW_TASK | CLEAR_TOP | NO_ANIMATION | CLEAR_TASK,
        // unless relaunching is currently suppressed.
        // Called from the UI thread after the user grants Usage Access.
        private fun relaunchPermissionActivity(permissionActivity: PermissionActivity) {
            try {
                AppUtils.logEvent(permissionActivity, AppConstants.EVENT_USAGE_ACCESS_GRANTED)
                Log.e(
                    permissionActivity.activityName,
                    "askUsageStatsPermission---> startWatchingMode: "
                )
                if (!AppUtils.proceedStarted) {
                    val intent = permissionActivity.intent
                    permissionActivity.overridePendingTransition(0, 0)
                    intent.putExtra(AppConstants.EXTRA_FROM_PERMISSION, true)
                    intent.putExtra("isBackUsageAccess", true)
                    intent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    // Finish current instance before launching a new one.
                    permissionActivity.finish()
                    permissionActivity.overridePendingTransition(0, 0)
                    permissionActivity.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onOpChanged(op: String?, packageName: String?) {
        try {
            // Only react to the Usage Access operation "android:get_usage_stats"
            if (!"android:get_usage_stats".equals(op)) return

            // Check the current mode for THIS app.
            // checkOpNoThrow returns MODE_ALLOWED (0) when the permission is granted.
            val mode = manager.checkOpNoThrow(
                "android:get_usage_stats",
                Process.myUid(),
                activity.packageName
            )

            if (mode != AppOpsManager.MODE_ALLOWED) return

            // Permission was just granted — unregister this listener so we
            // don't receive further callbacks.
            manager.stopWatchingMode(this)
            Log.e("TAG", "onOpChanged: ")
            activity.runOnUiThread {
                relaunchPermissionActivity(activity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
