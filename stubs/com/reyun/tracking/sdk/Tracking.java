// Stand-in for the Reyun tracking SDK's Tracking, under the obfuscated names the callers use:
// nothing is reported; each call goes to the log.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

public class Tracking {

    private static final String TAG = "Tracking";

    private Tracking() {
    }

    /** Initialises with the app key and channel id. */
    public static void a(Context context, String appKey, String channelId) {
        Log.d(TAG, "init " + appKey + " " + channelId);
    }

    /** A registration with the given account id. */
    public static void a(String accountId) {
        Log.d(TAG, "register " + accountId);
    }

    /** A login with the given account id. */
    public static void b(String accountId) {
        Log.d(TAG, "login " + accountId);
    }

    /** A custom event. */
    public static void c(String eventName) {
        Log.d(TAG, "event " + eventName);
    }
}
