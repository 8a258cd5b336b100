package m3;

public class AppInfo {
    private String packageName;
    private String iconPackage;
    private String appName;
    public boolean isLocked;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconPackage() {
        return iconPackage;
    }

    public void setIconPackage(String iconPackage) {
        this.iconPackage = iconPackage;
    }

    public String getAppName() {
        return appName;
    }

    public void setLabel(String appName) {
        this.appName = appName;
    }
}
