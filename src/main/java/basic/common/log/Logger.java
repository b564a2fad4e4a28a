package basic.common.log;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;
import com.tendcloud.tenddata.TCAgent;

/**
 * 描    述：日志与提示
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        d(tag, msg);
    }

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg, int duration) {
        if (context != null) {
            Toast.makeText(context, msg, duration).show();
        }
    }

    /** 统计事件 */
    public static void onEvent(Context context, String event) {
        TCAgent.onEvent(context, event);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }
}
