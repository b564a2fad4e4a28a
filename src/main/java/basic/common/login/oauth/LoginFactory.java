/*
 * Creates a LoginApi for any oauthType whose login calls SignInService.signIn and passes the
 * returned identity to onComplete, with gender converted to a string.
 */
package basic.common.login.oauth;

import android.app.Activity;

import signin.SignInService;

/**
 * 描    述：按登录方式（微信 4、QQ 9）创建第三方登录
 */
public class LoginFactory {

    public static LoginApi create(Activity activity, int oauthType, LoginApi.ThirdLoginCallback callback) {
        return new LoginApi(activity, oauthType, callback) {
            @Override
            public void login() {
                SignInService.signIn(activity, oauthType, identity -> onComplete(identity.openId, identity.unionId,
                        identity.logo, identity.name, String.valueOf(identity.gender)));
            }
        };
    }
}
