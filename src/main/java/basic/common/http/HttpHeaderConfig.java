/*
 * Supplies the token header name, and a value taken from the application instance or an empty
 * string when there is no instance.
 */
package basic.common.http;

import basic.common.widget.application.LXApplication;

/**
 * 描    述：接口请求头：当前用户的口令
 */
public class HttpHeaderConfig {
    public static final String HEADER_KEY = "token";

    public static String getHeaderValue() {
        LXApplication app = LXApplication.getInstance();
        return app == null ? "" : app.getToken();
    }
}
