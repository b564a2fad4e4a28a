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
        if(viewParent != null && viewParent instanceof InterceptAllWhenOnSwipeLayout)
            viewParent = viewParent.getParent();
        if(viewParent != null)
            viewParent.requestDisallowInterceptTouchEvent(true);

        if(longClicked)
            return true;

        return isDraggingRightFromStart(ev) ? false : super.onInterceptTouchEvent(ev);

    }

    private boolean isDraggingRightFromStart(MotionEvent ev) {
        if (ev.getAction() != MotionEvent.ACTION_MOVE || getCurrentItem() != 0)
            return false;

        try {
            Class viewPagerClass = Class.forName(ViewPager.class.getName());

            Field declaredFields = viewPagerClass.getDeclaredField("mIsBeingDragged");
            declaredFields.setAccessible(true);

            if ((Boolean) declaredFields.get(FixedViewPager.this)) {
                declaredFields.setAccessible(false);
                return false;
            }
            declaredFields.setAccessible(false);

            declaredFields = viewPagerClass.getDeclaredField("mLastMotionX");
            declaredFields.setAccessible(true);
            float lastPos = (Float) declaredFields.get(FixedViewPager.this);
            declaredFields.setAccessible(false);

            declaredFields = viewPagerClass.getDeclaredField("mActivePointerId");
            declaredFields.setAccessible(true);
            int activePointId = (Integer) declaredFields.get(FixedViewPager.this);
            declaredFields.setAccessible(false);

            float actualPos = ev.getX(ev.findPointerIndex(activePointId));

            if ((actualPos - lastPos) > 0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


}
