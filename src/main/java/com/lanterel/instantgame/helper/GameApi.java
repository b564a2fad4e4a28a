/*
 * Wraps four form POSTs for the game page, each carrying the current token; prepare, collect and
 * reward also send a game id. Every call goes through request, which subscribes, parses the body
 * as JSON and passes only the msg object to the caller's consumer when code is 200. Anything else
 * is only logged, so the consumer never learns of a failure. The returned Disposable belongs to
 * the caller, who must dispose it to drop a late result.
 */
package com.lanterel.instantgame.helper;

import basic.common.log.Logger;
import basic.common.util.net.RetrofitHelper;
import basic.common.widget.application.LXApplication;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 描    述：游戏页的接口（倒计时与奖励、收藏、领奖、看视频奖励），成功时在主线程交回 msg
 */
public class GameApi {

    interface GameService {
        @FormUrlEncoded
        @POST("api/game/prepare")
        Observable<String> prepare(@Field("token") String token, @Field("game_id") int gameId);

        @FormUrlEncoded
        @POST("api/game/collect")
        Observable<String> collect(@Field("token") String token, @Field("game_id") int gameId);

        @FormUrlEncoded
        @POST("api/game/reward")
        Observable<String> reward(@Field("token") String token, @Field("game_id") int gameId);

        @FormUrlEncoded
        @POST("api/video/reward")
        Observable<String> videoReward(@Field("token") String token);
    }

    /**
     * Built once for the class and shared by all four calls.
     */
    private static final GameService service = RetrofitHelper.createString(GameService.class);

    public static Disposable prepare(int gameId, Consumer<JSONObject> onMsg) {
        return request(service.prepare(token(), gameId), onMsg);
    }

    public static Disposable collect(int gameId, Consumer<JSONObject> onMsg) {
        return request(service.collect(token(), gameId), onMsg);
    }

    public static Disposable reward(int gameId, Consumer<JSONObject> onMsg) {
        return request(service.reward(token(), gameId), onMsg);
    }

    public static Disposable videoReward(Consumer<JSONObject> onMsg) {
        return request(service.videoReward(token()), onMsg);
    }

    private static String token() {
        return LXApplication.getInstance().getToken();
    }

    private static Disposable request(Observable<String> call, Consumer<JSONObject> onMsg) {
        return RetrofitHelper.onMainThread(call)
                .subscribe(result -> {
                    // A body that is not JSON makes this constructor throw, and RxJava 2 then
                    // passes the exception to the error consumer below, which logs it.
                    JSONObject json = new JSONObject(result);
                    JSONObject msg = json.optJSONObject("msg");
                    // Example: {"code":200,"msg":{"total":5}} reaches onMsg; a 200 whose msg is a
                    // string or absent gives null from optJSONObject and is logged, as is a body
                    // without code, which optInt reads as 0.
                    if (json.optInt("code") == 200 && msg != null) {
                        onMsg.accept(msg);
                    } else {
                        Logger.e("GameApi", result);
                    }
                }, error -> Logger.e("GameApi", String.valueOf(error)));
    }
}
