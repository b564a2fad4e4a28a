/*
 * Sends app events as Intents on an EventBus and opens a few screens. The account-change and login
 * notices post an Intent that carries only an action, on the bus the caller passes in. sendEvent
 * posts to the default bus instead and puts the event number in an int extra, so subscribers must
 * match the action and then read the extra. The window helpers start activities from any Context,
 * and the camera helper expects its result under the caller's request code.
 */
package com.lanterel.instantgame.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import basic.common.camera.activity.CameraActivity;

import com.lanterel.instantgame.ui.common.CopyrightIntroductionsAct;
import com.lanterel.instantgame.ui.common.FeedBackAct;

import basic.common.widget.view.CusCommodityIntroductionsDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 描    述：应用内事件，以 Intent 经 EventBus 发出
 */
public class EventBusHelper {
    public static final String ACTION_ACCOUNT_CHANGED = "com.lanterel.instantgame.ACCOUNT_CHANGED";
    public static final String ACTION_EVENT = "com.lanterel.instantgame.EVENT";
    public static final String EXTRA_EVENT = "event";

    public static void postAccountChanged(EventBus eventBus) {
        eventBus.post(new Intent(ACTION_ACCOUNT_CHANGED));
    }

    public static final String ACTION_LOGIN = "com.lanterel.instantgame.action.login.success";

    // 登录成功
    public static void notifyLogin(EventBus eventBus) {
        eventBus.post(new Intent(ACTION_LOGIN));
    }

    // 打开版权侵权投诉指引
    public static void toCopyrightWindow(Context context) {
        startWindow(context, CopyrightIntroductionsAct.class);
    }

    // 打开意见反馈
    public static void toHelpWindow(Context context) {
        startWindow(context, FeedBackAct.class);
    }

    // 拍照（mode 0：照片），照片路径由 CameraActivity.EXTRA_PHOTO_PATH 交回
    public static void openCamera(Activity activity, int mode, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class), requestCode);
    }

    private static void startWindow(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        // A non-Activity context such as the Application can only start an activity with
        // FLAG_ACTIVITY_NEW_TASK, or Android throws; an Activity starts it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 发出编号为 event 的事件（如 2：奖励弹窗里点了"领取更多"）
     */
    public static void sendEvent(Context context, int event) {
        // Delivery goes through the default EventBus, not a system broadcast, so setPackage only
        // labels the Intent; receivers check ACTION_EVENT and read EXTRA_EVENT with a default.
        EventBus.getDefault().post(new Intent(ACTION_EVENT).setPackage(context.getPackageName()).putExtra(EXTRA_EVENT, event));
    }

    /** 打开兑换说明弹框 */
    public static void showCommodityIntroductions(Context context) {
        new CusCommodityIntroductionsDialog(context).showAtBottom();
    }
}
