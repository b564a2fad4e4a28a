/*
 * Path helpers that tell URLs from local paths, strip the file scheme, and derive a thumbnail path
 * next to a file.
 */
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

    /** 去掉 file:// 前缀的本地路径 */
    public static String getLocalPath(String path) {
        // path must be non-null here, unlike the two helpers above.
        return path.startsWith("file://") ? path.substring("file://".length()) : path;
    }

    /** 文件的缩略图：与文件同目录下的 dir 子目录中的同名文件 */
    public static String getThumbnailPath(String path, String dir) {
        File file = new File(getLocalPath(path));
        return new File(new File(file.getParentFile(), dir), file.getName()).getPath();
    }
}
