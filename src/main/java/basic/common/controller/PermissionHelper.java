/*
 * Checks a set of permissions. When all are already granted it delivers the result at once through
 * onRequestPermissionsResult; otherwise it asks the system through the fragment if one is given,
 * or else through the activity. The activity or fragment must pass its own
 * onRequestPermissionsResult call on to this class. That call converts the names back to enum
 * values and the grant codes to booleans, then calls handlePermissionResult on the fragment, or
 * otherwise on the callback object, if it implements PermissionCallback.
 */
package basic.common.controller;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import basic.common.controller.IPermissionEnum.PERMISSION;

/**
 * 描    述：运行时权限申请；结果按申请的顺序交回
 */
public class PermissionHelper {

    public static void requestPermissions(Activity activity, Fragment fragment, int requestCode, PERMISSION... permissions) {
        String[] names = new String[permissions.length];
        int[] granted = new int[permissions.length];
        boolean allGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            names[i] = permissions[i].name;
            granted[i] = ContextCompat.checkSelfPermission(activity, names[i]);
            // One denied permission sends the whole set to the system request, including the
            // permissions already granted.
            allGranted &= granted[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            onRequestPermissionsResult(activity, fragment, requestCode, names, granted);
        } else if (fragment != null) {
            fragment.requestPermissions(names, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, names, requestCode);
        }
    }

    public static void onRequestPermissionsResult(Object callback, Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        Object target = fragment != null ? fragment : callback;
        // A target that does not implement PermissionCallback receives no result.
        if (!(target instanceof PermissionCallback)) {
            return;
        }
        PERMISSION[] perms = new PERMISSION[permissions.length];
        boolean[] results = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            for (PERMISSION p : PERMISSION.values()) {
                // A name that is not in the enum leaves a null entry at that index.
                if (p.name.equals(permissions[i])) {
                    perms[i] = p;
                }
            }
            // A missing grant entry counts as denied.
            results[i] = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }
        ((PermissionCallback) target).handlePermissionResult(requestCode, perms, results);
    }

    /**
     * Returns true for an empty array.
     */
    public static boolean checkPermissions(boolean[] results) {
        for (boolean r : results) {
            if (!r) {
                return false;
            }
        }
        return true;
    }
}
