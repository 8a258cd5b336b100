package z2;

import android.app.Activity;
import android.widget.CheckBox;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welsatra.secreateapplock.R;
import com.welsatra.secreateapplock.utils.AppUtils;

import d3.PermissionCallback;

// The permission sheet of the app list: usage access and draw-over-apps rows
public class PermissionHelper {
    private final Activity activity;
    private BottomSheetDialog dialog;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void show(PermissionCallback callback) {
        dialog = new BottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_permission_sheet);
        dialog.setCancelable(false);
        CheckBox usageAccessCheck = dialog.findViewById(R.id.chkUsageAccessPermission);
        CheckBox overlayCheck = dialog.findViewById(R.id.chkOverlayPermission);
        usageAccessCheck.setChecked(AppUtils.hasUsageAccessPermission(activity));
        overlayCheck.setChecked(AppUtils.hasOverlayPermission(activity));
        // A tap asks for the permission; the box shows only what is granted
        usageAccessCheck.setOnClickListener(v -> {
            usageAccessCheck.setChecked(AppUtils.hasUsageAccessPermission(activity));
            callback.onPermissionClick(v.getId());
        });
        overlayCheck.setOnClickListener(v -> {
            overlayCheck.setChecked(AppUtils.hasOverlayPermission(activity));
            callback.onPermissionClick(v.getId());
        });
        dialog.findViewById(R.id.ivClosePermission).setOnClickListener(v -> {
            close();
            callback.onClose();
        });
        dialog.findViewById(R.id.btnContinuePermission).setOnClickListener(v -> callback.onContinue());
        dialog.show();
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // Setup is over: the sheet goes and is not reused
    public void reset() {
        close();
        dialog = null;
    }
}
