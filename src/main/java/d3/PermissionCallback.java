package d3;

public interface PermissionCallback {
    void onPermissionClick(int viewId);

    void onClose();

    void onContinue();
}
