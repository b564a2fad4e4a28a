/*
 * Shows a tips dialog with an OK button and a button leading to Facebook, and reports either
 * choice to one listener. Both buttons follow the same rule: with a listener they report the
 * choice and close only when dismissOnAction is true, and without one they just close the dialog.
 */
package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.android.kaixin001.question.R;

public class CusEditProfileTipsDialog extends Dialog implements View.OnClickListener {

    private OnTipsActionListener listener;
    /**
     * Applies to both buttons alike; when false, the caller must close the dialog after handling
     * onOk or onGotoFacebook.
     */
    private boolean dismissOnAction;

    public CusEditProfileTipsDialog(Context context, OnTipsActionListener listener, boolean dismissOnAction) {
        super(context, R.style.dialog);
        this.listener = listener;
        this.dismissOnAction = dismissOnAction;
        setContentView(R.layout.cus_edit_profile_tips_dialog);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_goto_facebook).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_ok) {
            if(listener != null){
                listener.onOk();
                if(dismissOnAction)
                    dismiss();
            }else{
                dismiss();
            }
        } else if (id == R.id.tv_goto_facebook) {
            if(listener != null){
                listener.onGotoFacebook();
                if(dismissOnAction)
                    dismiss();
            }else{
                dismiss();
            }
        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    public interface OnTipsActionListener{
        void onOk();
        void onGotoFacebook();
    }
}
