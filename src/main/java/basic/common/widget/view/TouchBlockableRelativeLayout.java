/*
 * Lets a listener take over touch dispatch while blocked is set. If the listener returns true the
 * event stops here; otherwise children receive it as usual.
 */
package basic.common.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 可拦截触摸事件的RelativeLayout
 *
 */
public class TouchBlockableRelativeLayout extends RelativeLayout {
	private boolean blocked = false;//是否拦截事件
	private BlockedTouchListener blockedListener;
	public TouchBlockableRelativeLayout(Context context) {
		super(context);
	}

	public TouchBlockableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchBlockableRelativeLayout(Context context, AttributeSet attrs,
										int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public interface BlockedTouchListener{
		boolean onBlockedTouch(MotionEvent event);
	}
	
	public void setBlocked(boolean blocked){
		this.blocked = blocked;
	}

	public boolean isBlocked(){
		return blocked;
	}

	public void setBlockedTouchEventListener(BlockedTouchListener listener){
		blockedListener = listener;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// With no listener, or when the listener returns false, the event goes through normal
		// dispatch even while blocked.
		if(blocked){//拦截时交给onBlockedTouch处理
			boolean dispatched = false;
			if(blockedListener != null){
				dispatched = blockedListener.onBlockedTouch(event);
			}
			if(dispatched){
				return true;
			}
		}
		
		return super.dispatchTouchEvent(event);
	}

}
