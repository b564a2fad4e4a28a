package com.lanterel.instantgame.helper;

import android.content.Context;
import android.content.Intent;

import basic.common.widget.view.CusCommodityIntroductionsDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 描    述：应用内事件，以 Intent 经 EventBus 发出
 */
public class EventBusHelper {
    public static final String ACTION_ACCOUNT_CHANGED = "com.lanterel.instantgame.ACCOUNT_CHANGED";

    public static void postAccountChanged(EventBus eventBus) {
        eventBus.post(new Intent(ACTION_ACCOUNT_CHANGED));
    }

    /** 打开兑换说明弹框 */
    public static void showCommodityIntroductions(Context context) {
        new CusCommodityIntroductionsDialog(context).showAtBottom();
    }
}
