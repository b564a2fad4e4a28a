/*
 * Maps server error codes to user-facing text held in one SparseArray filled at construction;
 * unknown codes get a generic message containing the code, e.g. 500 gives 请求失败(500).
 */
package basic.common.util;

import android.util.SparseArray;

/**
 * 描    述：服务端错误码对应的提示
 */
public class ErrorMessages {
    private static final ErrorMessages instance = new ErrorMessages();
    private final SparseArray<String> messages = new SparseArray<>();

    private ErrorMessages() {
        messages.put(401, "登录已失效，请重新登录");
        messages.put(1002, "密码错误");
    }

    public static ErrorMessages getInstance() {
        return instance;
    }

    public String getMessage(int code) {
        return messages.get(code, "请求失败(" + code + ")");
    }
}
