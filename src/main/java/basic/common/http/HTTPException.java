/*
 * Checked exception carrying only a message, used to report failed requests to callbacks.
 */
package basic.common.http;

/**
 * 描    述：网络请求失败
 */
public class HTTPException extends Exception {
    public HTTPException(String message) {
        super(message);
    }
}
