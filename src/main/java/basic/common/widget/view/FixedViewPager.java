/*
 * A ViewPager that keeps ancestors from intercepting its touches and can be forced to intercept
 * every gesture through setLongClicked. On the first page, a rightward move that ViewPager has not
 * yet taken as a drag is left to children rather than intercepted. That check reads ViewPager's
 * private drag state through reflection.
 */
package basic.common.widget.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import java.lang.reflect.Field;

public class FixedViewPager extends ViewPager {
    public FixedViewPager(Context context) {
        super(context);
    }

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean longClicked = false;
    public void setLongClicked(boolean longClicked){
        this.longClicked = longClicked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ViewParent viewParent = getParent();
        // When the direct parent is an InterceptAllWhenOnSwipeLayout, the disallow request goes to
        // that layout's parent instead.
        if(viewParent != null && viewParent instanceof InterceptAllWhenOnSwipeLayout)
            viewParent = viewParent.getParent();
        if(viewParent != null)
            viewParent.requestDisallowInterceptTouchEvent(true);

        // While longClicked is set, every gesture is intercepted and children get no further
        // events.
        if(longClicked)
            return true;

        return isDraggingRightFromStart(ev) ? false : super.onInterceptTouchEvent(ev);

    }

    /**
     * True only for a MOVE on page 0 when ViewPager is not already dragging and the pointer has
     * moved right since mLastMotionX; any reflection failure yields false.
     */
    private boolean isDraggingRightFromStart(MotionEvent ev) {
        if (ev.getAction() != MotionEvent.ACTION_MOVE || getCurrentItem() != 0)
            return false;

        try {
            Class viewPagerClass = Class.forName(ViewPager.class.getName());

            Field field = viewPagerClass.getDeclaredField("mIsBeingDragged");
            field.setAccessible(true);

            // A drag already in progress is left to ViewPager's normal handling.
            if ((Boolean) field.get(FixedViewPager.this)) {
                field.setAccessible(false);
                return false;
            }
            field.setAccessible(false);

            field = viewPagerClass.getDeclaredField("mLastMotionX");
            field.setAccessible(true);
            float lastPos = (Float) field.get(FixedViewPager.this);
            field.setAccessible(false);

            field = viewPagerClass.getDeclaredField("mActivePointerId");
            field.setAccessible(true);
            int activePointId = (Integer) field.get(FixedViewPager.this);
            field.setAccessible(false);

            float actualPos = ev.getX(ev.findPointerIndex(activePointId));

            // For example, last X 100 and current X 112 give +12, a rightward move, so the event
            // is not intercepted.
            if ((actualPos - lastPos) > 0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


}
