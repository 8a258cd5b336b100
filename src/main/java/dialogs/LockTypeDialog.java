package dialogs;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.welsatra.secreateapplock.R;

import listeners.LockTypeListener;
import utils.LockType;

public class LockTypeDialog {
    private final Activity activity;

    public LockTypeDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(LockTypeListener listener) {
        LockType[] types = {LockType.PATTERN, LockType.PIN_CODE, LockType.GESTURE};
        new AlertDialog.Builder(activity)
                .setTitle("Choose lock type")
                .setItems(new String[]{"Pattern", "PIN code", "Gesture"}, (dialog, which) -> listener.onLockTypeSelected(types[which]))
                .setNegativeButton(R.string.cancel, (dialog, which) -> listener.onCancelled())
                .setOnCancelListener(dialog -> listener.onCancelled())
                .show();
    }
}
