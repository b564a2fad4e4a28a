/*
 * Submits user feedback as a form POST to api/feedback with the current token, the content and the
 * contact. The Retrofit service is built once when the class loads, and RetrofitHelper.request
 * reports the outcome to the caller's HttpCallback.
 */
package com.lanterel.instantgame.helper;

import basic.common.http.HttpCallback;
import basic.common.util.net.RetrofitHelper;
import basic.common.widget.application.LXApplication;

import io.reactivex.Observable;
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

    private static final FeedbackService service = RetrofitHelper.createString(FeedbackService.class);

    public static void submitFeedback(String content, String contact, final HttpCallback callback) {
        // The token is read on each call, so a token stored after class load is still the one
        // sent.
        RetrofitHelper.request(service.submit(LXApplication.getInstance().getToken(), content, contact),
                FeedbackApi.class, callback);
    }
}
