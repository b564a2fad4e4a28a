package basic.common.util;

import java.io.File;

/**
 * 描    述：文件路径工具
 */
public class FileUtil {

    /** 本地文件是否存在 */
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** 带协议的地址(如 http://)原样返回，其余按本地路径取绝对路径 */
    public static String toAbsolutePath(String path) {
        if (path == null || path.contains("://")) {
            return path;
        }
        return new File(path).getAbsolutePath();
    }
}
