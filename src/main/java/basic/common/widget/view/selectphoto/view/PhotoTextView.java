package basic.common.widget.view.selectphoto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 描    述：看图页的页码文字
 */
public class PhotoTextView extends TextView {

    /**
     * TextView subclass that adds only constructors and no behavior of its own.
     */
    public PhotoTextView(Context context) {
        super(context);
    }

    public PhotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
