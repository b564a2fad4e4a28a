/*
 * Provides the fixed analytics channel name that getChannel returns.
 */
package basic.common.config;

/**
 * 描    述：应用配置
 */
public class AppConfig {
    private static final String CHANNEL = "official";

    // 统计渠道
    public static String getChannel() {
        return CHANNEL;
    }
}
