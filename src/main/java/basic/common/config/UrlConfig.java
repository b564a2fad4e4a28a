package basic.common.config;

import com.lanterel.instantgame.config.AdCodeConfig;

/**
 * 描    述：服务端网页地址（与接口同一服务端）
 */
public class UrlConfig {
    // 版权侵权投诉指引
    public static final String COPYRIGHT_URL = AdCodeConfig.BASE_URL + "page/copyright.html";
    // 帮助反馈
    public static final String HELP_FEEDBACK_URL = AdCodeConfig.BASE_URL + "page/help.html";
    // 用户协议
    public static final String USER_AGREEMENT_URL = AdCodeConfig.BASE_URL + "page/agreement.html";
}
