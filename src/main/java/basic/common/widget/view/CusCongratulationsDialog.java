package basic.common.widget.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.android.kaixin001.question.R;

public class CusCongratulationsDialog extends Dialog implements View.OnClickListener {

    private OnCongratulationsListener listener;
    private boolean dismissOnConfirm;

    protected CusCongratulationsDialog() {
        super(null);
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

    public interface OnCongratulationsListener{
        void onConfirm();
    }
}
