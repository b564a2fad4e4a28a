/*
 * Turns names into sort keys that put each Chinese character's pinyin before the character, and
 * derives from such keys an index letter and a joined full pinyin. Lookups use pinyin4j with one
 * shared format, set once in the static block: lowercase, no tone marks, ü written as v.
 */
package basic.common.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 描    述：汉字转拼音（pinyin4j），用于排序键和首字母索引
 */
public class PinyinUtil {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /** 排序键：每个汉字写作“拼音 汉字”，以空格分开（如 "zhang 张 san 三"），其他字符原样保留 */
    public static String toSortKey(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Polyphonic characters use only their first reading; characters without pinyin, or
            // whose lookup threw, are appended as they are with no spacing.
            if (pinyin != null && pinyin.length > 0) {
                // A space is added before pinyin that follows plain characters, e.g. a张 becomes "a
                // zhang 张" after trimming.
                if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ' ') {
                    sb.append(' ');
                }
                sb.append(pinyin[0]).append(' ').append(c).append(' ');
            } else {
                sb.append(c);
            }
        }
        return sb.toString().trim();
    }

    /** 首字母：A-Z 之外为 # */
    public static String toFirstLetter(String sortKey) {
        if (sortKey != null && sortKey.length() > 0) {
            char c = sortKey.charAt(0);
            // Only uppercase A to Z count, so keys starting with lowercase pinyin, digits or
            // symbols, and null or empty keys, give #.
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }

    /** 全拼：排序键去掉汉字和空格 */
    public static String toAllPinyin(String sortKey) {
        StringBuilder sb = new StringBuilder();
        for (String token : sortKey == null ? new String[0] : sortKey.split(" ")) {
            // Tokens that are a single Han character are dropped, e.g. "zhang 张 san 三" gives
            // zhangsan; other tokens are joined without separators, so spaces from the name vanish
            // too.
            if (token.length() != 1 || Character.UnicodeScript.of(token.charAt(0)) != Character.UnicodeScript.HAN) {
                sb.append(token);
            }
        }
        return sb.toString();
    }
}
