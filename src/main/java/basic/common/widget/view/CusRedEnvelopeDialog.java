/*
 * A dialog offering a red envelope, with a close icon and a receive button. Close always
 * dismisses. Receive calls RedEnvelopeListener.onReceive and then dismisses only when
 * dismissOnAction is true; with no listener it dismisses at once. The constructor inflates the
 * layout and wires both views.
 */
package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.android.kaixin001.question.R;

// 领取红包弹窗
public class CusRedEnvelopeDialog extends Dialog implements View.OnClickListener {

    //确认监听器
    private RedEnvelopeListener listener;

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.iv_del) {// 点×
            dismiss();
        }

        if (id == R.id.tv_ling) {// 领取
            if (listener != null) {
                listener.onReceive();// 回调动作
                if (dismissOnAction) {// 点确认后关闭对话框
                    // When dismissOnAction is false, the dialog stays open after onReceive and the
                    // caller must dismiss it.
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

    public CusRedEnvelopeDialog(Context context, RedEnvelopeListener listener, boolean dismissOnAction) {
        super(context, R.style.dialog);
        this.listener = listener;
        this.dismissOnAction = dismissOnAction;
        setContentView(R.layout.cus_red_envelope_dialog);
        findViewById(R.id.iv_del).setOnClickListener(this);
        findViewById(R.id.tv_ling).setOnClickListener(this);
    }


    // 确认回调
    public interface RedEnvelopeListener {
        void onReceive();//领取
    }
}
