/*
 * Login presenter. requestToken sends the device's ANDROID_ID to get a token, and
 * requestAccountInfo sends a type and a token to get account info. Both go through subscribe,
 * which hands the raw string to the matching view method. The view receives each Disposable to own
 * and dispose, and gets dismissLoading once the request ends.
 */
package com.lanterel.instantgame.presenter.login;

import android.provider.Settings;

import basic.common.util.net.RetrofitHelper;
import basic.common.widget.application.LXApplication;

import com.lanterel.instantgame.contract.login.LoginContract;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 描    述：向服务端申请设备口令、查询账号信息
 */
public class LoginPresenter implements LoginContract.Presenter {
    private final LoginContract.LoginView view;
    /**
     * The service is created per presenter instance, when it is constructed.
     */
    private final LoginService service = RetrofitHelper.createString(LoginService.class);

    interface LoginService {
        @FormUrlEncoded
        @POST("api/user/token")
        Observable<String> token(@Field("device") String device);

        @FormUrlEncoded
        @POST("api/user/account")
        Observable<String> account(@Field("type") int type, @Field("token") String token);
    }

    public LoginPresenter(LoginContract.LoginView view) {
        this.view = view;
    }

    @Override
    public void requestToken() {
        // ANDROID_ID is read afresh on each call and sent as the device field.
        String device = Settings.Secure.getString(LXApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        subscribe(service.token(device), view::onTokenResult);
    }

    @Override
    public void requestAccountInfo(int type, String token) {
        subscribe(service.account(type, token), view::onAccountInfoResult);
    }

    // 失败时以 null 交回，由界面走失败分支
    private void subscribe(Observable<String> request, Consumer<String> onResult) {
        // doFinally runs after success, after error and also on disposal, so loading is hidden
        // even when the view disposes the request before it ends.
        view.composite(RetrofitHelper.onMainThread(request)
                .doFinally(view::dismissLoading)
                .subscribe(onResult, error -> onResult.accept(null)));
    }
}
