/*
 * Null-tolerant string checks and trimming, plus a helper for vertically centering text drawn with
 * a Paint.
 */
package basic.common.util;

/**
 * 描    述：字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static String trim(String str) {
        return str == null ? null : str.trim();
    }

    /** 文字基线相对其所在行垂直中心的偏移（行中心 y 加上它即为 drawText 的 y） */
    public static float getBaselineOffset(android.graphics.Paint.FontMetrics fontMetrics) {
        // With top -40 and bottom 10 this gives 50 / 2 - 10 = 15, so drawing at centerY + 15
        // centers the glyph box on centerY.
        return (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
    }
}
