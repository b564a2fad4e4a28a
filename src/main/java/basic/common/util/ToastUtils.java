/*
 * Shows messages through Logger with the application instance as context, and reads the ad switch
 * from private shared preferences.
 */
package basic.common.util;

import android.content.Context;

import basic.common.log.Logger;
import basic.common.widget.application.LXApplication;

/**
 * 描    述：应用内提示
 */
public class ToastUtils {

    public static void show(int resId) {
        show(LXApplication.getInstance().getString(resId));
    }

    public static void show(String msg) {
        Logger.showToast(LXApplication.getInstance(), msg);
    }

    /**
     * 广告开关，默认打开
     */
    public static boolean isAdEnabled(Context context) {
        // Returns true when the flag has never been written.
        return context.getSharedPreferences("adPreferences", Context.MODE_PRIVATE).getBoolean("ad_enabled", true);
    }
}
