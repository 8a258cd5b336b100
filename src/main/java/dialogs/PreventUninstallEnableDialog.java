package dialogs;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.welsatra.secreateapplock.R;

public class PreventUninstallEnableDialog extends AlertDialog {

    public PreventUninstallEnableDialog(Activity activity) {
        super(activity);
    }

    public void show(Runnable onConfirm) {
        setTitle("Prevent uninstall");
        setMessage("Make App Lock a device administrator so that it cannot be uninstalled without your password?");
        setButton(BUTTON_POSITIVE, getContext().getString(R.string.ok), (dialog, which) -> onConfirm.run());
        setButton(BUTTON_NEGATIVE, getContext().getString(R.string.cancel), (dialog, which) -> dismiss());
        show();
    }
}
