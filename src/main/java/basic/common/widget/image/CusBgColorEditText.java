/*
 * EditText subclass with only the inflation constructor; it adds no behavior of its own.
 */
package basic.common.widget.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 描    述：对话框中的输入框
 */
public class CusBgColorEditText extends EditText {

    public CusBgColorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
