/*
 * Computes one scale factor from the screen and image sizes and writes the scaled width and height
 * into the view's layout params; non-positive sizes leave the view unchanged.
 */
package basic.common.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 描    述：按图片宽高比把 ImageView 调整到屏幕以内的最大尺寸
 */
public class ImageSizeUtil {

    public static void adjustViewSize(Context context, ImageView view, int bmpWidth, int bmpHeight) {
        if (bmpWidth <= 0 || bmpHeight <= 0) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The smaller ratio makes both sides fit, e.g. a 540 by 1080 image on a 1080 by 1920
        // screen gets min(2.0, 1.78) and becomes 960 by 1920; small images are scaled up.
        float scale = Math.min((float) dm.widthPixels / bmpWidth, (float) dm.heightPixels / bmpHeight);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(0, 0);
        }
        lp.width = Math.round(bmpWidth * scale);
        lp.height = Math.round(bmpHeight * scale);
        view.setLayoutParams(lp);
    }
}
