package basic.common.http;

import org.json.JSONObject;

/**
 * 描    述：接口请求结果，在主线程回调
 */
public interface HttpCallback {
    /**
     * @param caller    发出请求的接口
     * @param resultObj 服务端返回的 JSON（code 200）
     */
    void onSuccess(Object caller, JSONObject resultObj);

    /**
     * @param caller   发出请求的接口
     * @param errorMsg 服务端的提示，或网络错误
     */
    void onFailure(Object caller, String errorMsg);
}
