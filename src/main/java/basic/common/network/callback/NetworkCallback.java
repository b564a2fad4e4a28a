/*
 * Single result callback carrying an error code, a URL and a raw result object.
 */
package basic.common.network.callback;

/**
 * 描    述：网络请求结果，errCode 9000 表示成功
 */
public interface NetworkCallback {
    void onResult(int errCode, String url, Object obj);
}
