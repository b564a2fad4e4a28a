/*
 * ViewPager whose swipe interception can be switched off: while blockTouchScroll is set, it never
 * intercepts, so touches go to the child pages; its own touch handling is unchanged.
 */
package basic.common.widget.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * <b>文件名：</b>NoScrollByTouchViewPager.java<br>
 * <p>
 *
 */
public class NoScrollByTouchViewPager extends ViewPager
{

    private boolean blockTouchScroll = false;

    public NoScrollByTouchViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setBlockTouchScroll(boolean blockTouchScroll)
    {
        this.blockTouchScroll = blockTouchScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Returning false lets the children handle the whole gesture.
        if (blockTouchScroll)
        {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
