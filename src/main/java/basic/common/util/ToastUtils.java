package basic.common.util;

import android.content.Context;
import android.widget.Toast;

import basic.common.widget.application.LXApplication;

/**
 * 描    述：应用内提示
 */
public class ToastUtils {

    public static void show(int resId) {
        show(LXApplication.getInstance().getString(resId));
    }

    public static void show(String msg) {
        Toast.makeText(LXApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 广告开关，默认打开
     */
    public static boolean isAdEnabled(Context context) {
        return context.getSharedPreferences("adPreferences", Context.MODE_PRIVATE).getBoolean("ad_enabled", true);
    }
}
