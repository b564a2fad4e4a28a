/*
 * Response envelope holding a status code and a payload of any type in msg.
 */
package basic.common.model;

/**
 * 描    述：接口返回 {"code":200,"msg":...}
 */
public class BaseBean<T> {
    private int code;
    private T msg;

    public int getCode() {
        return code;
    }

    public T getMsg() {
        return msg;
    }
}
