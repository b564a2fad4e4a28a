/*
 * Shows a dialog that asks for an email address twice and reports the address to a listener once
 * it passes all checks. Views and click wiring are set up in the constructor. With a listener, OK
 * runs the checks in order, shows a toast for the first failure and keeps the dialog open; cancel
 * always closes it.
 */
package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import basic.common.util.DeviceUtil;
import basic.common.util.StringUtils;
import basic.common.util.ToastUtils;

import com.android.kaixin001.question.R;

public class CusEnterEmailDialog extends Dialog implements View.OnClickListener {

    private EditText emailInput;
    private EditText confirmEmailInput;

    private OnEmailEnteredListener listener;
    private boolean dismissOnConfirm;

    public CusEnterEmailDialog(Context context, OnEmailEnteredListener listener, boolean dismissOnConfirm) {
        super(context, R.style.dialog);
        this.listener = listener;
        this.dismissOnConfirm = dismissOnConfirm;
        setContentView(R.layout.cus_enter_email_dialog);
        emailInput = (EditText) findViewById(R.id.et_email);
        confirmEmailInput = (EditText) findViewById(R.id.et_confirm_email);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_ok) {
            if(listener != null){
                if (StringUtils.isEmpty(emailInput.getText().toString())){
                    ToastUtils.show("Enter your Email address");
                    return;
                }
                if (StringUtils.isEmpty(confirmEmailInput.getText().toString())){
                    ToastUtils.show("Confirm Email address");
                    return;
                }
                if (!(confirmEmailInput.getText().toString().equals(emailInput.getText().toString()))){
                    ToastUtils.show("You enter a different Email");
                    return;
                }
                if (!DeviceUtil.isValidEmail(emailInput.getText().toString())){
                    ToastUtils.show("Please enter the correct mailbox ");
                    return;
                }
                // The address is passed on exactly as typed, with no trimming.
                listener.onEmailEntered(emailInput.getText().toString());
                if(dismissOnConfirm)
                    dismiss();
            }else{
                // Without a listener, OK just closes the dialog and skips every check.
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

    public interface OnEmailEnteredListener{
        void onEmailEntered(String email);
    }
}
