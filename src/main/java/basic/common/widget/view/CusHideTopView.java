/*
 * A RelativeLayout that slides its second child, a header, in and out by animating translationY
 * when the user drags vertically below the header. dispatchTouchEvent tracks lastY through a
 * gesture. A downward drag of 20px or more calls show, and an upward drag of 20px or more calls
 * hide. Each starts a 200ms ObjectAnimator whose update callback also scrolls the first child, a
 * LinearLayout, so its content follows the header. The animating flag and AnimationGuard stop
 * overlapping animations, and touchBlocked swallows the rest of the gesture once an animation has
 * started.
 */
package basic.common.widget.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import basic.common.controller.animation.AnimationGuard;

/**
 *
 * 页面头部可隐藏(上下滑动时显示或隐藏)
 *
 */
public class CusHideTopView extends RelativeLayout implements
        Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    // 上下文对象
    private Context context;
    // 可隐藏的布局
    private View contentView;
    // 滑动容器
    private LinearLayout scrollContainer;
    // 是否允许滑动隐藏
    private boolean slideEnabled = true;
    // 是否已显示
    private boolean visible = false;
    // 是否正在动画中
    private boolean animating = false;
    // 是否阻止触摸事件
    private boolean touchBlocked = false;
    // 上一次 Y 坐标
    private int lastY = 0;
    // 是否锁定滑动
    private boolean scrollLocked = false;

    public CusHideTopView(Context context) {
        super(context);
        init(context);
    }

    public CusHideTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CusHideTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Making the layout clickable means it consumes touches itself, so unhandled taps do not fall
     * through to views behind it.
     */
    private void init(Context ctx) {
        this.context = ctx;
        setClickable(true); // 阻止事件穿透
    }

    // 布局中第一个子视图为滑动容器(LinearLayout)，第二个为可隐藏的头部
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These casts require a LinearLayout at index 0 and the header at index 1; any other order
        // throws ClassCastException, and a missing second child leaves contentView null for the
        // touch and animation code.
        scrollContainer = (LinearLayout) getChildAt(0);
        contentView = getChildAt(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // y is relative to this view and is truncated to whole pixels before any of the 20px
        // comparisons.
        final int y = (int) ev.getY();
        // ACTION_DOWN 事件
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // touchBlocked is cleared only here, so an animation started mid-gesture blocks every
            // later event until the next finger-down.
            touchBlocked = false; // 按下刷新事件
            lastY = y;
        }
        // 动画过程中，阻止所有触摸事件
        if (touchBlocked) {
            return true;
        }
        // 手势若在内容区域，仍然保持原有行为，滑动时需要检查是否需要隐藏或显示
        if (y < contentView.getHeight() || scrollLocked) {
            // Touches within the header's height, or any touch while scrollLocked is true, skip
            // the show and hide logic. lastY is still updated, so a drag that leaves the header
            // measures its distance from where it crossed out.
            lastY = y;
            return super.dispatchTouchEvent(ev);
        }
        // 若手势从上向下下滑超过20px,则显示
        if (slideEnabled && ev.getAction() == MotionEvent.ACTION_MOVE) {
            // -1 is the value set on ACTION_UP; the first MOVE of a new stretch re-anchors here.
            // Example: lastY 100, y 125 gives 25 >= 20 while hidden, so show runs and lastY
            // becomes 125.
            if (lastY == -1) {
                lastY = y;
            }
            if (y - lastY >= 20 && !visible) {
                show();
                lastY = y;
            }
        }
        // 若手势从下向上滑过20px，则隐藏
        if ((visible && y > lastY) || (!visible && y < lastY)) {
            // lastY follows the finger away from the pending transition, so distance is measured
            // from the turning point. Example while visible: 100 to 130 moves lastY to 130; back
            // at 115 the gap is 15, so nothing happens; at 108 the gap is 22, so hide runs.
            lastY = y;
        }
        // Unlike the show check, this runs for every action type. On ACTION_DOWN lastY equals y,
        // so it cannot fire then.
        if (lastY - y >= 20 && visible) {
            hide();
            lastY = y;
        }
        // 滑动结束，重置手势坐标
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastY = -1;
        }
        // Events outside the header still reach the children, so the content keeps scrolling
        // normally while the header toggles.
        return super.dispatchTouchEvent(ev);
    }

    // 显示
    private void show() {
        // 正在动画中或被拦截时，不执行动作
        if (animating || AnimationGuard.isBlocked()) {
            return;
        }
        // The flags are set before the animator starts, so further MOVE events in the same gesture
        // neither restart the animation nor reach children.
        animating = true;
        visible = true;
        touchBlocked = true;

        // 以下使用属性动画
        float start = -contentView.getHeight();
        // Slides in from one header height above its resting place; for a 150px header,
        // translationY goes from -150 to 0.
        float end = 0;
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView,
                "translationY", new float[] { start, end });
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // This view is both listener and update listener, so onAnimationStart, onAnimationEnd and
        // onAnimationUpdate run for every show and hide.
        animator.addListener(this);
        animator.addUpdateListener(this);
        animator.start();
    }

    // 隐藏
    private void hide() {
        // 正在动画中或被拦截时，不执行动作
        if (animating || AnimationGuard.isBlocked()) {
            return;
        }
        animating = true;
        visible = false;
        touchBlocked = true;

        // 以下使用属性动画
        float start = 0;
        // The reverse of show: for a 150px header, translationY goes from 0 to -150.
        float end = -contentView.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView,
                "translationY", new float[] { start, end });
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(this);
        animator.addUpdateListener(this);
        animator.start();
    }

    // 设置位移值
    private void setMarginTop(int y) {
        // Converts the header's translation into a scroll offset for the container. For a 150px
        // header, y = -150 (hidden) gives scrollY 0, and y = 0 (shown) gives scrollY -150, which
        // pushes the content down by the header height.
        int scrollY = -y - contentView.getHeight();
        scrollContainer.scrollTo(0, scrollY);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!visible) {
            // INVISIBLE rather than GONE keeps the header's measured height, which the touch
            // threshold and the next show animation both read.
            contentView.setVisibility(View.INVISIBLE);
        }
        // Only the end callback clears animating; until then, show and hide return early.
        animating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (visible) {
            // visible is already true when a show starts, so the header becomes visible just as it
            // begins sliding in.
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is the header's current translationY; the int cast truncates toward
        // zero before the scroll offset is computed.
        float y = ((Float) animation.getAnimatedValue()).floatValue();
        setMarginTop((int) y);
    }
}
