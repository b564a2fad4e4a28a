/*
 * Login contract: the presenter asks for a device token and for account info, and the view takes
 * each raw string result, keeps disposables and hides loading.
 */
package com.lanterel.instantgame.contract.login;

import io.reactivex.disposables.Disposable;

/**
 * 描    述：设备口令与账号信息
 */
public interface LoginContract {

    interface LoginView {
        void composite(Disposable disposable);

        void dismissLoading();

        void onTokenResult(String result);

        void onAccountInfoResult(String result);
    }

    interface Presenter {
        void requestToken();

        void requestAccountInfo(int type, String token);
    }
}
