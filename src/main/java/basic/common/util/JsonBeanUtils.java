package basic.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

/**
 * 描    述：JSON 与对象的转换
 */
public class JsonBeanUtils {

    /** 取 JSON 文字中某个字段，转为给定类型 */
    public static <T> T getField(String json, String name, Class<T> type) {
        return new Gson().fromJson(new JsonParser().parse(json).getAsJsonObject().get(name), type);
    }
}
