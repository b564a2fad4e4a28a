/*
 * Two reflective helpers: fillBean walks the JSONObject's keys and calls the matching one-argument
 * public setter on the bean, converting the value to the setter's parameter type, and getField
 * parses JSON text with Gson and converts a single top-level member.
 */
package basic.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 描    述：按字段名把 JSON 填入对象（经由 setXxx 方法，保留 setter 中的处理）
 */
public class JsonBeanUtils {

    public static void fillBean(JSONObject json, Object bean) throws Exception {
        Method[] methods = bean.getClass().getMethods();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Empty keys and JSON null are skipped, so the bean keeps its current values for them.
            if (key.isEmpty() || json.isNull(key)) {
                continue;
            }
            // e.g. key userName looks for setUserName; only the first letter is changed.
            String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
            for (Method method : methods) {
                if (!method.getName().equals(setter) || method.getParameterTypes().length != 1) {
                    continue;
                }
                Class<?> type = method.getParameterTypes()[0];
                Object value;
                // JSONObject getters coerce where they can, e.g. "12" for an int setter; values
                // they cannot convert throw JSONException out of fillBean.
                if (type == int.class || type == Integer.class) {
                    value = json.getInt(key);
                } else if (type == long.class || type == Long.class) {
                    value = json.getLong(key);
                } else if (type == boolean.class || type == Boolean.class) {
                    value = json.getBoolean(key);
                } else if (type == double.class || type == Double.class) {
                    value = json.getDouble(key);
                } else if (type == float.class || type == Float.class) {
                    value = (float) json.getDouble(key);
                } else if (type == String.class) {
                    value = json.getString(key);
                } else {
                    // An unsupported parameter type moves on to the next same-named overload; if
                    // none fits, the key is ignored.
                    continue;
                }
                method.invoke(bean, value);
                // Only the first accepted overload is invoked for each key.
                break;
            }
        }
    }

    /** 取 JSON 文字中某个字段，转为给定类型 */
    public static <T> T getField(String json, String name, Class<T> type) {
        // A missing member yields null; text that is not a JSON object throws.
        return new Gson().fromJson(new JsonParser().parse(json).getAsJsonObject().get(name), type);
    }
}
