/*
 * Checks and requests Android runtime permissions through whichever activity ActivityStack reports
 * as current. The media set covers camera, external storage writing and audio recording, and the
 * record pair covers audio alone. Requests go through that activity, so its permission result
 * handling receives the answer.
 */
package basic.common.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import basic.common.controller.ActivityStack;
import basic.common.controller.IPermissionEnum.PERMISSION;
import basic.common.widget.activity.AbsBaseFragmentActivity;

/**
 * 描    述：拍照、存储、录音权限的检查与申请（通过当前页面申请）
 */
public class PermissionUtils {
    private static final PERMISSION[] MEDIA = {PERMISSION.CAMERA, PERMISSION.WRITE_EXTERNAL_STORAGE, PERMISSION.RECORD_AUDIO};

    public static boolean hasPermission() {
        return has(MEDIA);
    }

    public static void requestPermission() {
        request(MEDIA);
    }

    public static boolean hasRecordPermission() {
        return has(PERMISSION.RECORD_AUDIO);
    }

    public static void requestRecordPermission() {
        request(PERMISSION.RECORD_AUDIO);
    }

    private static boolean has(PERMISSION... permissions) {
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        for (PERMISSION p : permissions) {
            // No current activity counts as not granted, and one missing permission makes the
            // whole set fail.
            if (activity == null || ContextCompat.checkSelfPermission(activity, p.name) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static void request(PERMISSION... permissions) {
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        // If the current activity is null or not an AbsBaseFragmentActivity, nothing is requested
        // and no result follows.
        if (activity instanceof AbsBaseFragmentActivity) {
            ((AbsBaseFragmentActivity) activity).requestPermissions(permissions);
        }
    }
}
