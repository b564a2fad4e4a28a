package com.lanterel.instantgame.config;

/**
 * 描    述：接口地址与广告位配置
 */
public class AdCodeConfig {
    // 服务端地址：唯一的设置，默认指向本机；可用系统属性 instantgame.base_url 改写
    public static final String BASE_URL = System.getProperty("instantgame.base_url", "http://localhost:18600/");

    // 选图的最多张数：PicSelectAct 读取，打开相册前用 setMaxSelectCount 设置
    public static int maxSelectNum = 9;

    public static void setMaxSelectCount(int count) {
        maxSelectNum = count;
    }

    /** 拍照目录，接在外部存储路径后 */
    public static String getImageDir() {
        return "/kaixin001/images";
    }
}
