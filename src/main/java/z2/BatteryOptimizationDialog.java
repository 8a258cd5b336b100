package z2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.welsatra.secreateapplock.utils.AppUtils;

// Asks to leave the lock service out of battery optimisation; the answer comes back to the activity's onActivityResult
public class BatteryOptimizationDialog extends AlertDialog {
    private final Activity activity;

    public BatteryOptimizationDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void show(Runnable onSkip) {
        setTitle("Battery optimization");
        setMessage("Allow App Lock to run in the background so that your apps stay locked.");
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "Allow", (dialog, which) -> activity.startActivityForResult(
                new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + activity.getPackageName())),
                AppUtils.batteryOptimizationRequestCode));
        setButton(BUTTON_NEGATIVE, "Later", (dialog, which) -> onSkip.run());
        show();
    }
}
