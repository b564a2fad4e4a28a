/*
 * Converts between dp and px with the screen density, adding 0.5 so positive results round to
 * nearest, e.g. 10.3dp at density 2.0 gives 21.
 */
package basic.common.util;

import android.content.Context;

/**
 * 描    述：dp 与 px 换算
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
