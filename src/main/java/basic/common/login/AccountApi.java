/*
 * Declares the two form-encoded login endpoints as a Retrofit service that returns raw strings,
 * and exposes them as static calls. Third-party login passes its observable, AccountApi.class and
 * the HttpCallback to RetrofitHelper.request. Password login subscribes on the main thread itself
 * and passes the raw text to a StringHttpListener, using the activity as the tag.
 */
package basic.common.login;

import android.app.Activity;
import android.content.Intent;

import basic.common.http.HTTPException;
import basic.common.http.HttpCallback;
import basic.common.http.StringHttpListener;
import basic.common.util.net.RetrofitHelper;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 描    述：登录接口（第三方、手机号+密码），结果在主线程回调
 */
public class AccountApi {

    interface AccountService {
        @FormUrlEncoded
        @POST("api/login/third")
        Observable<String> loginByThird(@Field("unionId") String unionId, @Field("openId") String openId, @Field("type") int type,
                                        @Field("token") String token, @Field("logo") String logo, @Field("name") String name,
                                        @Field("gender") int gender);

        @FormUrlEncoded
        @POST("api/login/password")
        Observable<String> loginByPassword(@Field("phone") String phone, @Field("password") String password);
    }

    /**
     * Created once, when the class is first used.
     */
    private static final AccountService service = RetrofitHelper.createString(AccountService.class);

    public static void openPhoneLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginDlgPsd.class));
    }

    /**
     * Delegates to InputValidator, so a valid password is 6 to 16 letters or digits.
     */
    public static boolean isPasswordValid(String password) {
        return InputValidator.isValidPassword(password);
    }

    /** 第三方登录：服务端按 unionId/openId 登录或注册 */
    public static void loginByThird(String unionId, String openId, int oauthType, String token, String logo, String name,
                                    int gender, final HttpCallback callback) {
        RetrofitHelper.request(service.loginByThird(unionId, openId, oauthType, token, logo, name, gender),
                AccountApi.class, callback);
    }

    public static void loginByPassword(Activity activity, String phone, String password, final StringHttpListener listener) {
        // Any error from the stream is wrapped in an HTTPException; a null message becomes the
        // text null.
        RetrofitHelper.onMainThread(service.loginByPassword(phone, password))
                .subscribe(result -> listener.onSucceed(activity, result),
                        error -> listener.onError(activity, new HTTPException(String.valueOf(error.getMessage()))));
    }
}
