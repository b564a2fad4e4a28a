/*
 * Serializable holder for one local image: its album name, size, display name, path and checked
 * state, each with a getter and setter. Being Serializable lets it be put in intent extras and
 * bundles.
 */
package basic.common.widget.view.selectphoto.entity;

import java.io.Serializable;

/**
 * 描    述：一张本地图片（路径为空时是相机格）
 */
public class ImageBean implements Serializable {
    private String parentName;
    private long size;
    private String displayName;
    private String path;
    /**
     * This is the selection mark the image grid reads and sets when a checkbox is tapped.
     */
    private boolean isChecked;

    public ImageBean() {
    }

    /**
     * Sets only the path; the rest keep their defaults of null, 0 and false.
     */
    public ImageBean(String path) {
        this.path = path;
    }

    public ImageBean(String parentName, long size, String displayName, String path, boolean isChecked) {
        this.parentName = parentName;
        this.size = size;
        this.displayName = displayName;
        this.path = path;
        this.isChecked = isChecked;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
