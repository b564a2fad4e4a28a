/*
 * Keeps one static flag, written through setIsShowDialog and shared process-wide.
 */
package com.lanterel.instantgame.model.manager;

/**
 * 描    述：用户界面状态：奖励弹窗是否正在显示
 */
public class UserModel {
    private static boolean isShowDialog;

    public static void setIsShowDialog(boolean showDialog) {
        isShowDialog = showDialog;
    }
}
