/*
 * Static settings read across the app: the server base URL, which UserApi joins to its upload
 * path, a photo-pick limit that can be changed at runtime, the camera folder, ad slot codes, the
 * new-user task ids and a refresh delay.
 */
package com.lanterel.instantgame.config;

import java.util.Arrays;
import java.util.List;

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

    // 广告位（占位，换成穿山甲后台的代码位）
    public static final String BANNER_CODE_ID = "BANNER_CODE_ID";
    /**
     * Unlike the other slot codes this one is not final, so code can reassign it at runtime.
     */
    public static String bannerPreloadCodeId = "BANNER_PRELOAD_CODE_ID";
    public static final String INTERACTION_CODE_ID = "INTERACTION_CODE_ID";
    public static final String REWARD_VIDEO_CODE_ID = "REWARD_VIDEO_CODE_ID";
    // 新人任务：完成时弹窗标题为"新人红包"
    public static final List<Integer> NEW_USER_TASK_IDS = Arrays.asList(1);
    // 下拉刷新结束后收起刷新圈的延时（毫秒）
    public static final long DELAY_MILLIS = 500;
}
