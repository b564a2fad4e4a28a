// Stand-in for the Pangle (bytedance openadsdk) entry point: init(Context) gives the app its
// TTAdManager. There is no ad service behind it; see TTAdNative for how ads "load".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private static TTAdManager manager;

    private TTAdSdk() {
    }

    /** Returns the one TTAdManager; the stand-in needs nothing from the context. */
    public static synchronized TTAdManager init(Context context) {
        if (manager == null) {
            manager = new TTAdManager();
        }
        return manager;
    }
}
