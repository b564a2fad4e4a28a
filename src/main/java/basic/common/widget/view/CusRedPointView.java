/*
 * TextView used as a red badge. setStyle always applies the red background, and style 0 also
 * clears the text, leaving a bare dot.
 */
package basic.common.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.kaixin001.question.R;

/**
 * 描    述：红点提示，样式 0 为不带数字的小红点
 */
public class CusRedPointView extends TextView {

    public CusRedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(int style) {
        setBackgroundResource(R.color.red_point);
        if (style == 0) {
            setText("");
        }
    }
}
