/*
 * Shows a progress dialog with no title, a spinner and a text line, guarded by the Activity that
 * hosts it. Show and hide do nothing once that activity is finishing, and dismiss runs whenever an
 * activity is held. The text can be replaced later through setMessage.
 */
package basic.common.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.kaixin001.question.R;

public class LXProgressDialog extends Dialog {
    private ProgressBar progressBar;
    private TextView textView;
    private ImageView resultIcon;
    private Activity activity;

    public LXProgressDialog(Context context, String progressTxt) {
        this(context, progressTxt, true);
    }

    public LXProgressDialog(Context context, String progressTxt, boolean cancel) {
        super(context, R.style.dialog);
        // The context must be an Activity; anything else makes this cast throw ClassCastException.
        activity = (Activity) context;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.lx_progressdialog, null);
        progressBar = (ProgressBar) v.findViewById(R.id.progressbar);
        resultIcon = (ImageView) v.findViewById(R.id.result_info);
        textView = (TextView) v.findViewById(R.id.dialog_text);
        textView.setText(progressTxt);
        this.setContentView(v);
        // Controls whether the back key can cancel the dialog; the two-argument constructor passes
        // true.
        this.setCancelable(cancel);
    }

    @Override
    public void show() {
        // Skipping show on a finishing activity avoids attaching a window to an activity that is
        // going away.
        if(activity != null && !activity.isFinishing())
            super.show();
    }

    @Override
    public void dismiss() {
        // Unlike show and hide, dismiss still runs while the activity is finishing, so an open
        // dialog can be closed during teardown.
        if(activity != null)
            super.dismiss();
    }

    @Override
    public void hide() {
        if(activity != null && !activity.isFinishing())
            super.hide();
    }

    public void setMessage(String message) {
        textView.setText(message);
    }
}
