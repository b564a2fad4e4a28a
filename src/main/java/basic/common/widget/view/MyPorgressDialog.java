/*
 * Progress dialog whose message can be set before or after it is shown: text set earlier is held
 * in message and applied when onCreate inflates the layout, and later calls update the TextView
 * directly.
 */
package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.android.kaixin001.question.R;

/**
 * <b>类: MyPorgressDialog</b><br>
 * <p>
 *
 */
public class MyPorgressDialog extends Dialog
{
    private TextView    messageView;
    private CharSequence message; // show() 之前设置的文字

    public MyPorgressDialog(Context context)
    {
        super(context, R.style.CG_Common_ProgressDialog);
    }// MyPorgressDialog()

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_common);
        messageView = (TextView)findViewById(android.R.id.message);
        messageView.setText(message);
    }// onCreate()
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Dialog's default back handling only cancels a cancelable dialog; the explicit dismiss
        // closes it in either case.
        dismiss();
    }
    public void setMessage(CharSequence msg)
    {
        message = msg;
        if (messageView != null)
            messageView.setText(msg);
    }// setMessage()

}
