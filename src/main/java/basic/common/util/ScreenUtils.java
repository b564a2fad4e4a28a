/*
 * Switches an activity's window between translucent and opaque. On API 30 and above it uses the
 * public setTranslucent; below that it calls hidden Activity members through reflection. The
 * translucent direction reports through ActivityTranslucentListener, which is called even when
 * conversion fails, so callers waiting on it can go on.
 */
package basic.common.util;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import basic.common.widget.ActivityTranslucentListener;

/**
 * 描    述：活动窗口透明与不透明的转换（滑动返回时露出下层页面）
 */
public class ScreenUtils {

    /** 把活动转为透明，完成后回调 listener */
    public static void convertActivityToTranslucent(Activity activity, final ActivityTranslucentListener listener) {
        // setTranslucent gives no completion callback here, so onConverted runs right away.
        if (Build.VERSION.SDK_INT >= 30) {
            activity.setTranslucent(true);
            if (listener != null) {
                listener.onConverted();
            }
            return;
        }
        try {
            Class<?> listenerClass = null;
            // The callback type is a nested Activity interface found by name. If none matches,
            // listenerClass stays null and the proxy call throws into the catch.
            for (Class<?> c : Activity.class.getDeclaredClasses()) {
                if (c.getSimpleName().contains("TranslucentConversionListener")) {
                    listenerClass = c;
                }
            }
            // The proxy forwards only onTranslucentConversionComplete to the listener and returns
            // null for every other method.
            Object proxy = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[]{listenerClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object p, Method method, Object[] args) {
                            if (listener != null && method.getName().equals("onTranslucentConversionComplete")) {
                                listener.onConverted();
                            }
                            return null;
                        }
                    });
            for (Method method : Activity.class.getDeclaredMethods()) {
                if (method.getName().equals("convertToTranslucent")) {
                    method.setAccessible(true);
                    // Overloads take either the callback alone or the callback plus a second
                    // argument, which gets null.
                    Object[] args = method.getParameterTypes().length == 1 ? new Object[]{proxy} : new Object[]{proxy, null};
                    method.invoke(activity, args);
                }
            }
        } catch (Throwable e) {
            // 转换不可用时仍允许滑动
            if (listener != null) {
                listener.onConverted();
            }
        }
    }

    /** 把活动恢复为不透明 */
    public static void convertActivityFromTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) {
            activity.setTranslucent(false);
            return;
        }
        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
