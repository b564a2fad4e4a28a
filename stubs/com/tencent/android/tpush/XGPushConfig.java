// Stand-in for the Tencent XG push SDK's XGPushConfig: there is no push service, so the settings
// only go to the log.
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushConfig {

    static final String TAG = "XGPush";

    private XGPushConfig() {
    }

    public static void enableDebug(Context context, boolean debug) {
        Log.d(TAG, "enableDebug " + debug);
    }

    public static void enableOtherPush(Context context, boolean enable) {
        Log.d(TAG, "enableOtherPush " + enable);
    }

    public static void setHuaweiDebug(boolean debug) {
        Log.d(TAG, "setHuaweiDebug " + debug);
    }

    public static void setMiPushAppId(Context context, String appId) {
        Log.d(TAG, "setMiPushAppId " + appId);
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        Log.d(TAG, "setMiPushAppKey " + appKey);
    }
}
