/*
 * Holds the tap callback, with tap position, used by image preview pages.
 */
package basic.common.widget.view.previewphoto.core;

import android.view.View;

/**
 * 描    述：看图页的回调
 */
public class PreviewCallbacks {

    /**
     * 单击图片
     */
    public interface ViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
