/*
 * Shows a themed dialog with a text field and OK and cancel buttons, and hands the entered text to
 * a listener supplied by the caller. The layout and click wiring are done in the constructor, so
 * the views exist before the dialog is shown. With a listener, OK checks the input, reports it,
 * and closes the dialog only if the caller asked for that.
 */
package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import basic.common.util.StringUtils;
import basic.common.util.ToastUtils;

import com.android.kaixin001.question.R;

public class CusAddRemarkDialog extends Dialog implements View.OnClickListener {

    private EditText remarkInput;

    private OnRemarkConfirmListener listener;
    /**
     * When false, the dialog stays open after onConfirm, and the caller decides when to dismiss
     * it.
     */
    private boolean dismissOnConfirm;

    public CusAddRemarkDialog(Context context, OnRemarkConfirmListener listener, boolean dismissOnConfirm) {
        super(context, R.style.dialog);
        this.listener = listener;
        this.dismissOnConfirm = dismissOnConfirm;
        setContentView(R.layout.cus_add_remark_dialog);
        remarkInput = (EditText) findViewById(R.id.et_remark);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_ok) {
            if(listener != null){
                // Empty input shows a toast and keeps the dialog open without calling the
                // listener.
                if (StringUtils.isEmpty(remarkInput.getText().toString())){
                    ToastUtils.show("Please enter the content");
                    return;
                }
                listener.onConfirm(remarkInput.getText().toString());
                if(dismissOnConfirm)
                    dismiss();
            }else{
                // With no listener there is nothing to report, so OK simply closes the dialog.
                dismiss();
            }
        } else if (id == R.id.tv_cancle) {
            dismiss();
        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    public interface OnRemarkConfirmListener{
        void onConfirm(String remark);
    }
}
