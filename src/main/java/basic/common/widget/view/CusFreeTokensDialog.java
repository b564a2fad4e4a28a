/*
 * Shows a free-tokens dialog with one OK button, and the constructor sets up the layout and
 * wiring. OK notifies the listener and then closes the dialog if dismissOnConfirm is true; with no
 * listener, OK simply closes it.
 */
package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.android.kaixin001.question.R;

public class CusFreeTokensDialog extends Dialog implements View.OnClickListener {

    private OnFreeTokensListener listener;
    /**
     * When false, the dialog stays on screen after onConfirm, so the listener must dismiss it.
     */
    private boolean dismissOnConfirm;

    public CusFreeTokensDialog(Context context, OnFreeTokensListener listener, boolean dismissOnConfirm) {
        super(context, R.style.dialog);
        this.listener = listener;
        this.dismissOnConfirm = dismissOnConfirm;
        setContentView(R.layout.cus_free_tokens_dialog);
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            if(listener != null){
                listener.onConfirm();
                if(dismissOnConfirm)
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

    public interface OnFreeTokensListener{
        void onConfirm();
    }
}
