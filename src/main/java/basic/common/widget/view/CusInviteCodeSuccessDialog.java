/*
 * A dialog shown after an invite code succeeds, with a close icon and a confirm button. Close
 * always dismisses. Confirm calls ConfirmListener.onConfirm and then dismisses only when
 * dismissOnConfirm is true; with no listener it just dismisses. The constructor inflates the
 * layout and wires both views, so the dialog is ready once built.
 */
package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.android.kaixin001.question.R;

// 邀请码填写成功弹窗
public class CusInviteCodeSuccessDialog extends Dialog implements View.OnClickListener {
    //确认监听器
    private ConfirmListener listener;

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.iv_del) {// 点×
            dismiss();
        }

        if (id == R.id.tv_ok) {// 确认
            if (listener != null) {
                listener.onConfirm();// 回调动作
                // When dismissOnConfirm is false, the dialog stays open after the callback and the
                // caller must dismiss it.
                if (dismissOnConfirm) {// 点确认后关闭对话框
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
    private boolean dismissOnConfirm;

    public CusInviteCodeSuccessDialog(Context context, ConfirmListener listener, boolean dismissOnConfirm) {
        super(context, R.style.dialog);
        this.listener = listener;
        this.dismissOnConfirm = dismissOnConfirm;
        // The content view must be set before findViewById, or both lookups return null.
        setContentView(R.layout.cus_invite_code_success_dialog);
        findViewById(R.id.iv_del).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    // 确认回调
    public interface ConfirmListener {
        void onConfirm();
    }
}
