/*
 * Fetches the game URL from the server and reports it on the main thread through one
 * NetworkCallback call. A reply with code 200 and a msg object yields CODE_SUCCESS with msg.url
 * and the whole JSON. Any other reply yields CODE_FAILURE with a null URL, and a stream error
 * passes the Throwable as the object.
 */
package basic.common.request;

import basic.common.network.callback.NetworkCallback;
import basic.common.util.net.RetrofitHelper;

import org.json.JSONObject;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * 描    述：向服务端请求游戏地址，结果在主线程回调
 */
public class UrlRequester {
    public static final int CODE_SUCCESS = 9000;
    public static final int CODE_FAILURE = 9001;
    private static final UrlRequester instance = new UrlRequester();

    interface UrlService {
        @GET("api/game/url")
        Observable<String> gameUrl();
    }

    private final UrlService service = RetrofitHelper.createString(UrlService.class);

    public static UrlRequester getInstance() {
        return instance;
    }

    public void request(final NetworkCallback callback) {
        RetrofitHelper.onMainThread(service.gameUrl())
                .subscribe(result -> {
                    JSONObject json = new JSONObject(result);
                    JSONObject msg = json.optJSONObject("msg");
                    if (json.optInt("code") == 200 && msg != null) {
                        // optString gives an empty string when msg has no url field.
                        callback.onResult(CODE_SUCCESS, msg.optString("url"), json);
                    } else {
                        callback.onResult(CODE_FAILURE, null, json);
                    }
                }, error -> callback.onResult(CODE_FAILURE, null, error));
    }
}
