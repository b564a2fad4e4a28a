/*
 * Immutable pair of an icon drawable and a display name for one share choice; both are set once in
 * the constructor, with no null checks.
 */
package basic.common.share;

import android.graphics.drawable.Drawable;

/**
 * 描    述：一种分享方式：图标和名字
 */
public class ShareOption {
    private final Drawable icon;
    private final String name;

    public ShareOption(Drawable icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
