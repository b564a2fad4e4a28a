package basic.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

import basic.common.widget.application.LXApplication;

/**
 * 描    述：设备信息
 */
public class DeviceUtil {

    /** 状态栏高度（px），取不到时为 0 */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** 设备是否有相机 */
    public static boolean isCameraAvailable() {
        return LXApplication.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
