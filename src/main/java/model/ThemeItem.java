package model;

// A theme-pack entry of the Gson list kept by ThemeStore; entries are found by package name.
public class ThemeItem {
    private boolean installed;
    private String imageName;
    private String name;
    private String type;
    private String packageName;

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ThemeItem && packageName != null && packageName.equals(((ThemeItem) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName == null ? 0 : packageName.hashCode();
    }
}
