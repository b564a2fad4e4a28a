/*
 * Callback pair for requests that return raw text, each receiving the caller's tag.
 */
package basic.common.http;

/**
 * 描    述：接口请求结果（原始文字），在主线程回调
 */
public interface StringHttpListener {
    void onSucceed(Object tag, String result);

    void onError(Object tag, HTTPException e);
}
