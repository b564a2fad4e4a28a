package com.lanterel.instantgame.helper;

import basic.common.http.HttpCallback;
import basic.common.util.net.RetrofitHelper;
import basic.common.widget.application.LXApplication;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 描    述：提交用户反馈，结果在主线程回调
 */
public class FeedbackApi {

    interface FeedbackService {
        @FormUrlEncoded
        @POST("api/feedback")
        Observable<String> submit(@Field("token") String token, @Field("content") String content, @Field("contact") String contact);
    }

    public static void submitFeedback(String content, String contact, final HttpCallback callback) {
        RetrofitHelper.createString(FeedbackService.class)
                .submit(LXApplication.getInstance().getToken(), content, contact)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("code") == 200) {
                        callback.onSuccess(FeedbackApi.class, json);
                    } else {
                        callback.onFailure(FeedbackApi.class, json.optString("msg"));
                    }
                }, error -> callback.onFailure(FeedbackApi.class, String.valueOf(error.getMessage())));
    }
}
