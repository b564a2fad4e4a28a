// Stand-in for the Tencent X5 SDK's QbSdk: there is no X5 core to load, so the app runs on
// android.webkit; initialisation reports at once that the X5 view is not in use.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** true when the X5 core was loaded; false means the system WebView is used. */
        void onViewInitFinished(boolean x5CoreLoaded);
    }

    private QbSdk() {
    }

    /** Nothing is downloaded by the stand-in, so the setting has no effect. */
    public static void setDownloadWithoutWifi(boolean allowed) {
    }

    /** Calls back on the main looper: the core is "initialised", and the X5 view is not loaded. */
    public static void initX5Environment(Context context, final PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }
}
