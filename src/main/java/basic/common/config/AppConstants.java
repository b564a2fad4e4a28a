package basic.common.config;

/**
 * 描    述：全局常量
 */
public class AppConstants {
    // 1 时启用 LeakCanary 观察内存泄露
    public static final int DEBUG_MODE = 0;
    // 热云统计 appKey
    public static final String TRACKING_APP_KEY = "TRACKING_APP_KEY";
    // 头像地址前缀，保存时去掉
    public static final String LOGO_URL_PREFIX = "logo://";
    // 渠道名
    public static final String CHANNEL = "CHANNEL";
    // 缩略图所在的子目录
    public static final String THUMBNAIL_DIR = "thumbnail";
}
