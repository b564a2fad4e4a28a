package com.lanterel.instantgame.helper;

import android.content.Context;
import android.content.Intent;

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

    /**
     * 发出编号为 event 的事件（如 2：奖励弹窗里点了"领取更多"）
     */
    public static void sendEvent(Context context, int event) {
        EventBus.getDefault().post(new Intent(ACTION_EVENT).setPackage(context.getPackageName()).putExtra(EXTRA_EVENT, event));
    }
}
