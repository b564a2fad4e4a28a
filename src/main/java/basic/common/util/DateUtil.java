/*
 * Helpers for server timestamps and for a whole-year age from a birthday string.
 */
package basic.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 描    述：日期工具
 */
public class DateUtil {

    /** 服务端时间可能以秒给出，统一为毫秒 */
    public static long normalizeTime(long time) {
        // Positive values below 100000000000 are taken as seconds and multiplied by 1000, e.g.
        // 1500000000 becomes 1500000000000; zero, negatives and larger values are returned as
        // given.
        return time > 0 && time < 100000000000L ? time * 1000 : time;
    }

    /** 由生日（yyyy-MM-dd）算周岁，无法解析时为 0 */
    public static int getAge(String birthday) {
        try {
            Calendar birth = Calendar.getInstance();
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(birthday));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            int month = now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
            // Subtracts a year when this year's birthday hasn't come yet: an earlier month, or the
            // same month with an earlier day; future birthdays clamp to 0 below, and null or
            // malformed input falls to the catch.
            if (month < 0 || month == 0 && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }
            return Math.max(age, 0);
        } catch (Exception e) {
            return 0;
        }
    }
}
