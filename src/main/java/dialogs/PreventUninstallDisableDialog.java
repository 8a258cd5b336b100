package dialogs;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.welsatra.secreateapplock.R;

public class PreventUninstallDisableDialog extends AlertDialog {

    public PreventUninstallDisableDialog(Activity activity) {
        super(activity);
    }

    public void show(Runnable onConfirm) {
        setTitle("Prevent uninstall");
        setMessage("Turn off uninstall protection? App Lock can then be uninstalled.");
        setButton(BUTTON_POSITIVE, getContext().getString(R.string.ok), (dialog, which) -> onConfirm.run());
        setButton(BUTTON_NEGATIVE, getContext().getString(R.string.cancel), (dialog, which) -> dismiss());
        show();
    }
}
