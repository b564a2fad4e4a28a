package basic.common.util;

import java.io.File;

/**
 * 描    述：文件路径
 */
public class FileUtil {

    /** 去掉 file:// 前缀的本地路径 */
    public static String getLocalPath(String path) {
        return path.startsWith("file://") ? path.substring("file://".length()) : path;
    }

    /** 文件的缩略图：与文件同目录下的 dir 子目录中的同名文件 */
    public static String getThumbnailPath(String path, String dir) {
        File file = new File(getLocalPath(path));
        return new File(new File(file.getParentFile(), dir), file.getName()).getPath();
    }
}
