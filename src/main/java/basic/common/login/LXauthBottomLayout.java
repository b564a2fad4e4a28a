/*
 * A LinearLayout with only the constructor that takes attributes, so it is created from a layout
 * file or with explicit attributes.
 */
package basic.common.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 描    述：登录页底部的授权说明区域
 */
public class LXauthBottomLayout extends LinearLayout {

    public LXauthBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 页面销毁时释放（本区域不持有需释放的资源） */
    public void release() {
    }
}
