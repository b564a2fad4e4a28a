/*
 * Holds the app's startup status in one eagerly created instance; the field starts at 0, Java's
 * default.
 */
package basic.common.util;

/**
 * 描    述：应用启动状态，0 表示未经启动页恢复
 */
public class AppStateUtils {
    private static final AppStateUtils instance = new AppStateUtils();
    private int status;

    public static AppStateUtils getInstance() {
        return instance;
    }

    public int getStatus() {
        return status;
    }
}
