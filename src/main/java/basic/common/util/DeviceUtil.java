/*
 * Reads device facts from Android: status bar height, camera presence and installed packages, and
 * also formats byte counts and checks email addresses.
 */
package basic.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

import basic.common.widget.application.LXApplication;

import java.text.DecimalFormat;

/**
 * 描    述：设备信息
 */
public class DeviceUtil {
    private static int statusBarHeightId = -1; // 系统资源 id，首次用到时按名字查一次

    /** 状态栏高度（px），取不到时为 0 */
    public static int getStatusBarHeight(Context context) {
        if (statusBarHeightId < 0) {
            // getIdentifier returns 0 when the resource is missing; 0 is cached as well, so the
            // lookup isn't repeated and the height is 0 from then on.
            statusBarHeightId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        }
        int id = statusBarHeightId;
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** 设备是否有相机 */
    public static boolean isCameraAvailable() {
        return LXApplication.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /** 文件大小转为 B/KB/MB/GB 文字 */
    public static String formatFileSize(long size) {
        // The pattern always prints two decimals, e.g. 1536 gives 1.50KB and 5242880 gives 5.00MB;
        // sizes under 1024, negatives included, print as whole bytes.
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1024.0 / 1024) + "MB";
        }
        return df.format(size / 1024.0 / 1024 / 1024) + "GB";
    }

    /** 是否安装了某个应用 */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks only for basic package info; an installed package returns normally and a
            // missing one throws NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 邮箱格式是否正确 */
    public static boolean isValidEmail(String email) {
        return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
