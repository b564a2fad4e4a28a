/*
 * Extends SwipeLayout so that, while it is open, a horizontal drag of more than 8 pixels from the
 * last press is intercepted and children stop getting it. Every press also notifies an optional
 * listener. All other events fall through to SwipeLayout's own interception.
 */
package basic.common.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.daimajia.swipe.SwipeLayout;

public class InterceptAllWhenOnSwipeLayout extends SwipeLayout {

    private float downX;
    private ActionDownListener actionDownListener;

    public InterceptAllWhenOnSwipeLayout(Context context) {
        super(context);
    }

    public InterceptAllWhenOnSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptAllWhenOnSwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnActionDownListener(ActionDownListener listener) {
        this.actionDownListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (getOpenStatus() == Status.Open) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Raw screen X is compared, so a press at 300 followed by a move to 290 gives
                    // 10, which is more than 8, and the gesture is taken.
                    if (Math.abs(downX - event.getRawX()) > 8) {
                        return true;
                    }
                    break;
            }
        }
        // The press point is recorded on every ACTION_DOWN, open or closed, so the open-state
        // check always measures from the latest press.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            if (actionDownListener != null) {
                actionDownListener.onActionDown();
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    public interface ActionDownListener {
        void onActionDown();
    }

}
