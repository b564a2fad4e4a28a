/*
 * Receives permission results as enum values with matching granted flags, in request order.
 */
package basic.common.controller;

import basic.common.controller.IPermissionEnum.PERMISSION;

/**
 * 描    述：权限申请结果
 */
public interface PermissionCallback {
    boolean handlePermissionResult(int requestCode, PERMISSION[] permissions, boolean[] results);
}
