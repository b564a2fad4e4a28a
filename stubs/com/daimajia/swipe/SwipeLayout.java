// Stand-in for the daimajia SwipeLayout: a FrameLayout whose last child is the surface; dragging
// the surface to the left opens it and reveals the bottom view (the child before it) at the right
// edge. Released past half the bottom view's width it settles open, otherwise closed.
package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public enum Status {
        Middle, Open, Close
    }

    private final ViewDragHelper dragHelper;
    /** The surface's left offset: 0 when closed, minus the bottom view's width when open. */
    private int surfaceOffset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes reach only FrameLayout: the library's SwipeLayout also reads its own XML
     * attributes, such as the drag edge and show mode, which this stub ignores.
     */
    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public Status getOpenStatus() {
        int range = dragRange();
        if (surfaceOffset == 0 || range == 0) {
            return Status.Close;
        }
        return surfaceOffset == -range ? Status.Open : Status.Middle;
    }

    private View surfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View bottomView() {
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 2);
    }

    private int dragRange() {
        View bottom = bottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = bottomView();
        if (bottomView != null) {
            int width = bottomView.getMeasuredWidth();
            int bottomRight = getWidth() - getPaddingRight();
            bottomView.layout(bottomRight - width, bottomView.getTop(), bottomRight, bottomView.getBottom());
        }
        View surface = surfaceView();
        if (surface != null) {
            surfaceOffset = Math.max(-dragRange(), Math.min(0, surfaceOffset));
            surface.offsetLeftAndRight(getPaddingLeft() + surfaceOffset - surface.getLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == surfaceView() && dragRange() > 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return dragRange();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int start = getPaddingLeft();
            return Math.max(start - dragRange(), Math.min(start, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        /**
         * Only the offset is recorded: no swipe listener is told, whereas the library's
         * SwipeLayout notifies its listeners as the surface moves and opens or closes.
         */
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            surfaceOffset = left - getPaddingLeft();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int range = dragRange();
            boolean open = xvel < 0 || (xvel == 0 && -surfaceOffset > range / 2);
            dragHelper.settleCapturedViewAt(getPaddingLeft() - (open ? range : 0), releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }
    }
}
