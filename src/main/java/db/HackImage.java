package db;

public class HackImage {
    private final String imagePath;
    private final String packageName;
    private final String time;

    public HackImage(String imagePath, String packageName, String time) {
        this.imagePath = imagePath;
        this.packageName = packageName;
        this.time = time;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTime() {
        return time;
    }
}
