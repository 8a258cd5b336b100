package model;

import java.io.Serializable;

public class FileItem implements Serializable {
    private final String path;
    private boolean selected;

    public FileItem(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
