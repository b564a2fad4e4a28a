/*
 * Registers a receiver for connectivity broadcasts and reports each one to a NetworkListener as
 * connected or disconnected.
 */
package basic.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * 描    述：监听网络连接变化
 */
public class NetworkMonitor {

    public interface NetworkListener {
        void onConnected();

        void onDisconnected();
    }

    public void register(Context context, final NetworkListener listener) {
        // Each call registers a separate receiver on the given context.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast's extras are not read; the state is queried again through
                // NetworkUtils, so the listener gets the current active network state.
                if (NetworkUtils.isNetworkAvailable()) {
                    listener.onConnected();
                } else {
                    listener.onDisconnected();
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
