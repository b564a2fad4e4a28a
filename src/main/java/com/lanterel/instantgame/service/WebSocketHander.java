/*
 * Keeps at most one WebSocket through a single process-wide instance. start opens a socket only
 * when none is held and the application has a server, with the token in the URL query. The
 * listener logs traffic and on failure clears the field, so a later start can reconnect. start,
 * close and the failure handler lock on the same instance.
 */
package com.lanterel.instantgame.service;

import basic.common.log.Logger;
import basic.common.model.WSServer;
import basic.common.util.net.RetrofitHelper;
import basic.common.widget.application.LXApplication;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 描    述：与服务端的 WebSocket 长连接
 */
public class WebSocketHander {
    private static final String TAG = "WebSocketHander";
    private static final WebSocketHander instance = new WebSocketHander();
    private WebSocket webSocket;

    public static WebSocketHander getInstance() {
        return instance;
    }

    public synchronized void start() {
        LXApplication app = LXApplication.getInstance();
        WSServer server = app.getWsServer();
        // Repeated calls do nothing while a socket is held, and nothing happens until the
        // application has a server.
        if (webSocket != null || server == null) {
            return;
        }
        Request request = new Request.Builder().url(server.getUrl() + "?token=" + app.getToken()).build();
        webSocket = RetrofitHelper.getClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                Logger.d(TAG, "onOpen");
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                Logger.d(TAG, "onMessage " + text);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                Logger.e(TAG, "onFailure " + t);
                synchronized (WebSocketHander.this) {
                    // Clearing only when this is still the current socket stops a failure on an
                    // old, already replaced socket from dropping the new one.
                    if (webSocket == socket) {
                        webSocket = null;
                    }
                }
            }
        });
    }

    public synchronized void close() {
        if (webSocket != null) {
            // 1000 is the WebSocket normal-closure code; the field is cleared at once, without
            // waiting for a callback, so start can open a new socket right away.
            webSocket.close(1000, "close");
            webSocket = null;
        }
    }
}
