package g3;

import java.util.ArrayList;

import m3.AppInfo;

// Installed-app list filled by SplashScreenActivity and read by ListAppActivity.
public class AppDataHolder {
    private static AppDataHolder instance;
    private ArrayList<AppInfo> apps;

    public static synchronized AppDataHolder getInstance() {
        if (instance == null) {
            instance = new AppDataHolder();
        }
        return instance;
    }

    public ArrayList<AppInfo> getAppList() {
        return apps;
    }

    public void setApps(ArrayList<AppInfo> apps) {
        this.apps = apps;
    }
}
