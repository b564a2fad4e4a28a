/*
 * ViewPager whose swipe paging can be switched off with setNoScroll. When set, it neither
 * intercepts nor handles touches, so swipes never change the page, while setCurrentItem still
 * pages from code. The scrollTo and setCurrentItem overrides only delegate to ViewPager.
 */
package basic.common.widget.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * <b>文件名：</b>NoScrollViewPager.java<br>
 * <p>
 *
 */
public class NoScrollViewPager extends ViewPager
{
    private boolean noScroll = false;
    public NoScrollViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll)
    {
        this.noScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y)
    {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Returning false declines the gesture, so the event goes back to the parent instead of
        // paging.
        if (noScroll)
        {
            return false;
        }
        else
        {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (noScroll)
        {
            return false;
        }
        else
        {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll)
    {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item)
    {
        super.setCurrentItem(item);
    }
    
    
}
