/*
 * Shows or dismisses a dialog only when it is non-null and not already in the target state, so
 * repeated calls do nothing.
 */
package basic.common.controller;

import android.app.Dialog;

/**
 * 描    述：加载框显示与关闭
 */
public class LoadingDialogUtils {

    public static void show(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
