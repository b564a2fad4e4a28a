/*
 * A RelativeLayout root for popups that remembers the latest touch position and forwards long
 * presses and clicks to a PopupEventListener. onTouchEvent records raw screen coordinates before
 * normal handling, so when the long-click listener fires it reports the press point with the
 * status bar height subtracted. Clicks report no position. Both constructors take an AttributeSet,
 * so the view is built from XML or with a null attrs.
 */
package basic.common.widget.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import basic.common.util.DeviceUtil;

/**
 * 弹窗根布局：记录触摸坐标，并回调长按与点击
 */
public class CusPopupWindowRootRelativeLayout extends RelativeLayout {

    private PopupEventListener callback;

    public CusPopupWindowRootRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }

    public CusPopupWindowRootRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupListeners();
    }

    private void setupListeners() {
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // After a long press the parent may not intercept the rest of the gesture.
                requestDisallowInterceptTouchEvent(true);//禁止父布局拦截
                if (callback != null) {
                    // getContext must be an Activity for the cast. Example: rawY 500 with a 60px
                    // status bar reports y = 440, while x is passed through as the raw screen
                    // value.
                    callback.onLongPress((int) rawX, (int) rawY - DeviceUtil.getStatusBarHeight((Activity) getContext()));
                }
                // Returning true consumes the long press, so no click is delivered when the finger
                // lifts.
                return true;
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick();
                }
            }
        });
    }

    public void setCallback(PopupEventListener callback) {
        this.callback = callback;
    }

    private float rawX;
    private float rawY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are relative to the screen, not this view, and are stored for every
        // event type, including moves.
        rawX = event.getRawX();
        rawY = event.getRawY();

        // super runs the click and long-click detection that triggers the listeners set up in the
        // constructor.
        return super.onTouchEvent(event);
    }
}
