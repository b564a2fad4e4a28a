/*
 * RelativeLayout that records the screen coordinates of touches passing through it, so other code
 * can later read where the latest touch landed. The fields are static, shared by every instance,
 * and hold the last event seen by any of them.
 */
package basic.common.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import basic.common.util.DeviceUtil;
import basic.common.widget.application.LXApplication;

/**
 * <b>文件名：</b>RecordTouchEventRelativeLayout.java<br>
 * <p>
 *
 */
public class RecordTouchEventRelativeLayout extends RelativeLayout
{
    private static float rawX;
    private static float rawY;

    public RecordTouchEventRelativeLayout(Context context, AttributeSet attrs,
            int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public RecordTouchEventRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public static float getRawX()
    {
        return rawX;
    }
    
    public static float getRawY()
    {
        // The y value is the raw screen y minus the height DeviceUtil.getStatusBarHeight returns
        // for the application instance.
        return rawY - DeviceUtil.getStatusBarHeight(LXApplication.getInstance());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Recorded before delegating, without changing whether the event is intercepted.
        rawX = ev.getRawX();
        rawY = ev.getRawY();
        return super.onInterceptTouchEvent(ev);
    }
    
    
}
