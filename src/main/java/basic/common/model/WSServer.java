/*
 * Serializable holder for one websocket server address, fixed at construction.
 */
package basic.common.model;

import java.io.Serializable;

/**
 * 描    述：websocket 服务地址
 */
public class WSServer implements Serializable {
    private String url;

    public WSServer(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
