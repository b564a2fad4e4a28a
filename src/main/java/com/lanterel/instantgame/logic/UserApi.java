/*
 * Builds a profile update as a form POST that holds the token plus only the fields that pass their
 * checks, and hands it to RetrofitHelper.request with the caller's HttpCallback. It also builds
 * the avatar upload address from BASE_URL and the current token.
 */
package com.lanterel.instantgame.logic;

import basic.common.http.HttpCallback;
import basic.common.util.StringUtils;
import basic.common.util.net.RetrofitHelper;
import basic.common.widget.application.LXApplication;

import com.lanterel.instantgame.config.AdCodeConfig;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 描    述：修改用户资料、头像上传地址
 */
public class UserApi {

    interface UserService {
        @FormUrlEncoded
        @POST("api/user/update")
        Observable<String> update(@FieldMap Map<String, String> fields);
    }

    private static final UserService service = RetrofitHelper.createString(UserService.class);

    /** 只提交填写了的资料（昵称、头像、性别、密码） */
    public static void updateUserInfo(String nickname, String avatarUrl, int gender, String birthday, String sign,
                                      String password, final HttpCallback callback) {
        Map<String, String> fields = new HashMap<>();
        fields.put("token", LXApplication.getInstance().getToken());
        // Strings that StringUtils.isNotEmpty rejects stay out of the form; example: nickname ""
        // and gender 0 with no password send only the token and any logo.
        if (StringUtils.isNotEmpty(nickname)) fields.put("nickname", nickname);
        // The avatar address goes to the server under the key logo.
        if (StringUtils.isNotEmpty(avatarUrl)) fields.put("logo", avatarUrl);
        // Only a positive gender code is sent; 0 or a negative value leaves gender out.
        if (gender > 0) fields.put("gender", String.valueOf(gender));
        if (StringUtils.isNotEmpty(password)) fields.put("password", password);
        RetrofitHelper.request(service.update(fields), UserApi.class, callback);
    }

    public static String getUploadAvatarUrl() {
        // The default BASE_URL ends with a slash, so the path is joined without one; the token is
        // read on each call.
        return AdCodeConfig.BASE_URL + "api/upload/avatar?token=" + LXApplication.getInstance().getToken();
    }
}
