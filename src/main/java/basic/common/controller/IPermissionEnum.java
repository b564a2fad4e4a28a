/*
 * Lists the four runtime permissions the app requests, each carrying its Android manifest string
 * in name, which PermissionHelper uses to map results back.
 */
package basic.common.controller;

import android.Manifest;

/**
 * 描    述：应用申请的权限
 */
public interface IPermissionEnum {

    enum PERMISSION {
        WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE),
        CAMERA(Manifest.permission.CAMERA),
        RECORD_AUDIO(Manifest.permission.RECORD_AUDIO);

        public final String name;

        PERMISSION(String name) {
            this.name = name;
        }
    }
}
