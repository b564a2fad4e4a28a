/*
 * Base for third-party sign-in flows: a subclass's login ends by calling onComplete. onComplete
 * stores the user's logo, name and gender in a static map keyed by oauthType, then passes the ids
 * to the callback. The stored profile outlives the LoginApi object, so a later getThirdUserInfo
 * can read it until clearThirdUserInfo removes it. After release, a late completion still stores
 * the profile but notifies no one.
 */
package basic.common.login.oauth;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

/**
 * 描    述：第三方登录（微信 4、QQ 9）：登录完成后交回 openId/unionId，用户资料暂存待上传
 */
public abstract class LoginApi {
    /**
     * Holds one entry per login type; a newer login of the same type replaces the old profile.
     */
    private static final HashMap<Integer, HashMap<String, String>> thirdUserInfos = new HashMap<>();

    protected final Activity activity;
    protected final int oauthType;
    protected ThirdLoginCallback callback;

    protected LoginApi(Activity activity, int oauthType, ThirdLoginCallback callback) {
        this.activity = activity;
        this.oauthType = oauthType;
        this.callback = callback;
    }

    public abstract void login();

    public void release() {
        callback = null;
    }

    /** 登录完成：暂存资料，交回 openId/unionId */
    protected void onComplete(String openId, String unionId, String logo, String name, String gender) {
        HashMap<String, String> info = new HashMap<>();
        info.put("thirdLogo", logo);
        info.put("thirdName", name);
        info.put("thirdGender", gender);
        thirdUserInfos.put(oauthType, info);
        if (callback != null) {
            callback.onThirdLoginComplete(openId, unionId, oauthType);
        }
    }

    /** 取暂存的第三方资料（thirdLogo、thirdName、thirdGender），没有时为空字符串 */
    public static HashMap<String, String> getThirdUserInfo(Context context, String openId, int oauthType) {
        HashMap<String, String> info = new HashMap<>();
        info.put("thirdLogo", "");
        info.put("thirdName", "");
        info.put("thirdGender", "");
        if (thirdUserInfos.containsKey(oauthType)) {
            // Stored values overwrite the empty defaults; context and openId play no part in the
            // lookup.
            info.putAll(thirdUserInfos.get(oauthType));
        }
        return info;
    }

    public static void clearThirdUserInfo(int oauthType) {
        thirdUserInfos.remove(oauthType);
    }

    public interface ThirdLoginCallback {
        void onThirdLoginComplete(String openId, String unionId, int oauthType);

        void onThirdLoginError(int oauthType);
    }
}
