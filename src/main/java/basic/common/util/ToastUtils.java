package basic.common.util;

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
}
