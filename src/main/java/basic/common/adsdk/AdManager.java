/*
 * Keeps one static TTAdManager: init stores what TTAdSdk.init returns for the application context,
 * and get returns it, which is null until init has run.
 */
package basic.common.adsdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 描    述：穿山甲广告 SDK 的持有者：应用启动时初始化，广告位由 get() 取得
 */
public class AdManager {
    private static TTAdManager manager;

    public static void init(Context context) {
        manager = TTAdSdk.init(context.getApplicationContext());
    }

    public static TTAdManager get() {
        return manager;
    }
}
