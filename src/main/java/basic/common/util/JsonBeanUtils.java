package basic.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 描    述：按 JSON 的键名给对象的同名字段赋值
 */
public class JsonBeanUtils {

    public static void fillBean(JSONObject json, Object bean) throws Exception {
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName()) || json.isNull(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Class<?> type = field.getType();
                String name = field.getName();
                if (type == int.class || type == Integer.class) {
                    field.set(bean, json.getInt(name));
                } else if (type == long.class || type == Long.class) {
                    field.set(bean, json.getLong(name));
                } else if (type == double.class || type == Double.class) {
                    field.set(bean, json.getDouble(name));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(bean, json.getBoolean(name));
                } else if (type == String.class) {
                    field.set(bean, json.getString(name));
                }
            }
        }
    }

    /** 取 JSON 文字中某个字段，转为给定类型 */
    public static <T> T getField(String json, String name, Class<T> type) {
        return new Gson().fromJson(new JsonParser().parse(json).getAsJsonObject().get(name), type);
    }
}
