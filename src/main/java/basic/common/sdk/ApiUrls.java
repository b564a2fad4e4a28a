package basic.common.sdk;

import com.lanterel.instantgame.config.AdCodeConfig;

/**
 * 描    述：需要口令的服务端网页地址
 */
public class ApiUrls {
    // 实名认证，token 在页面加载完后由 getToken 交给网页，不放进地址
    public static final String REAL_NAME_URL = AdCodeConfig.BASE_URL + "page/realname.html";
    // 提现口令
    public static final String WITHDRAW_PASSWORD_URL = AdCodeConfig.BASE_URL + "page/withdraw.html";
}
