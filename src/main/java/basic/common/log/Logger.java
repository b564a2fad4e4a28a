/*
 * Wraps android.util.Log, toasts and analytics events in static helpers. Every log method passes
 * the message through String.valueOf, so a null message is logged as the text null. print, log and
 * debug all write at debug level through d. The toast helpers ignore a null context, and
 * showMessage opens LoginMsgDialogAct with the text in the msg extra.
 */
package basic.common.log;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import basic.common.login.LoginMsgDialogAct;

import com.android.kaixin001.question.R;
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

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    /** 以提示框（LoginMsgDialogAct）显示一条消息，空消息不显示 */
    public static void showMessage(Context context, String msg) {
        if (context != null && msg != null && !msg.isEmpty()) {
            Intent intent = new Intent(context, LoginMsgDialogAct.class);
            intent.putExtra("msg", msg);
            // A context that is not an activity has no task to join, so startActivity needs the
            // new-task flag.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void showNetError(Context context) {
        if (context != null) {
            // Shows the no_net string resource as a short toast.
            showToast(context, context.getString(R.string.no_net));
        }
    }
}
