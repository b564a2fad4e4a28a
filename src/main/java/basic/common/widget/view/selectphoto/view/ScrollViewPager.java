package basic.common.widget.view.selectphoto.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 描    述：看图页左右滑动的 ViewPager
 */
public class ScrollViewPager extends ViewPager {

    /**
     * ViewPager subclass that adds only the two standard constructors and no behavior of its own.
     */
    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
