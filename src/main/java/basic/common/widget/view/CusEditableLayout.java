/*
 * Combines a title label and an edit field in a vertical layout, and hides the title when
 * backspace is pressed on an empty field. A key listener and a text watcher share two flags.
 * textEmpty records whether the field is empty after each edit, and canHideTitle stops the title
 * from hiding on the same key event that emptied the field. Hiding clears the title text, removes
 * it from the layout and notifies an optional listener.
 */
package basic.common.widget.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.kaixin001.question.R;

/**
 * Desc: 自带标题的EditText
 *
 */

public class CusEditableLayout extends LinearLayout{
    private Context context;
    private TextView titleView;
    private EditText editText;
    private boolean textEmpty = true;
    /**是否可以隐藏title*/
    private boolean canHideTitle = true;

    private OnTitleHideListener titleHideListener;

    public CusEditableLayout(Context context) {
        super(context);
        init(context);
    }

    public CusEditableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CusEditableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_cus_editable, this);
        this.titleView = (TextView) findViewById(android.support.v4.R.id.title);
        this.editText = (EditText) findViewById(R.id.edittext);

        //监听退格键
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The listener receives both the down and the up event of each key. Trace with the
                // text "a": the first backspace's down event sets canHideTitle to true, the
                // deletion then sets it false and marks textEmpty, and the up event sets it true
                // again. Only the down event of the next backspace hides the title and consumes
                // the key.
                if (keyCode == KeyEvent.KEYCODE_DEL && textEmpty && canHideTitle) {
                    if (titleView.getVisibility() == View.VISIBLE) {
                        hideTitle();
                        canHideTitle = true;
                        return true;
                    }else{
                        canHideTitle = true;
                    }
                }else{
                    canHideTitle = true;
                }
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit clears the flag, so a deletion that empties the field cannot hide the
                // title within the same key event.
                canHideTitle = false;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    textEmpty = true;
                }else{
                    textEmpty = false;
                }
            }
        });
    }


    public void setOnTitleHideListener(OnTitleHideListener listener){
        this.titleHideListener = listener;
    }

    public void hideTitle() {
        titleView.setText("");
        titleView.setVisibility(View.GONE);

        if(titleHideListener != null){
            titleHideListener.onTitleHide();
        }
    }

    public EditText getEditText(){
        return editText;
    }

    public interface OnTitleHideListener{
        void onTitleHide();
    }
}
