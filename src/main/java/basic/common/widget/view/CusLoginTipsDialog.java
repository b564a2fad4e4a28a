/*
 * A login prompt dialog with a normal login button and a Facebook login button. Each button calls
 * its own LoginTipsListener method and then dismisses only when dismissOnAction is true. Without a
 * listener, either button simply dismisses. The constructor inflates the layout and attaches both
 * click handlers.
 */
package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.android.kaixin001.question.R;

// 登录提示弹窗
public class CusLoginTipsDialog extends Dialog implements View.OnClickListener {

    //确认监听器
    private LoginTipsListener listener;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_ok) {
            if (listener != null) {
                listener.onConfirm();
                // When dismissOnAction is false, the dialog stays open after onConfirm and the
                // caller decides when to close it.
                if (dismissOnAction) {
                    dismiss();
                }
            } else {
                dismiss();
            }
         } else if (id == R.id.tv_goto_facebook) {
            if (listener != null) {
                listener.onFacebookLogin();
                // The same dismissOnAction rule applies to the Facebook path.
                if (dismissOnAction) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        }

    }


    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Forwards unchanged to Dialog.
        super.setOnDismissListener(listener);
    }


    // 确认动作后是否关闭对话框
    private boolean dismissOnAction;

    public CusLoginTipsDialog(Context context, LoginTipsListener listener, boolean dismissOnAction) {
        super(context, R.style.dialog);
        this.listener = listener;
        this.dismissOnAction = dismissOnAction;
        setContentView(R.layout.cus_login_tips_dialog);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_goto_facebook).setOnClickListener(this);
    }


    // 确认回调
    public interface LoginTipsListener {
        void onConfirm();//去登录
        void onFacebookLogin(); //facebook登录

    }
}
