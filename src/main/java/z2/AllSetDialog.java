package z2;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.welsatra.secreateapplock.R;

// Last step of the first-run setup: the chosen apps are now locked
public class AllSetDialog extends AlertDialog {

    public AllSetDialog(Activity activity) {
        super(activity);
    }

    public void show(Runnable onDone) {
        setTitle("All set");
        setMessage("Your apps are now protected by App Lock.");
        setCancelable(false);
        setButton(BUTTON_POSITIVE, getContext().getString(R.string.done), (dialog, which) -> onDone.run());
        show();
    }
}
