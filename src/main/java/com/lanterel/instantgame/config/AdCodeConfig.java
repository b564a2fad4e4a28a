package com.lanterel.instantgame.config;

/**
 * 描    述：接口地址与广告位配置
 */
public class AdCodeConfig {
    // 服务端地址：唯一的设置，默认指向本机；可用系统属性 instantgame.base_url 改写
    public static final String BASE_URL = System.getProperty("instantgame.base_url", "http://localhost:18600/");
    // 下拉刷新结束后收起刷新圈的延时（毫秒）
    public static final long DELAY_MILLIS = 500;
}
