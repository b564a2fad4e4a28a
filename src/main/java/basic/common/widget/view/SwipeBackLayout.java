/*
 * Lets the user drag a page to the right from the left edge, then either finishes the hosting
 * Activity or snaps the content back. onInterceptTouchEvent claims a gesture only when it starts
 * inside the left quarter of the screen and moves right past the touch slop while staying nearly
 * level. It also declines when the touch is over a ViewPager that is not on its first page.
 * onTouchEvent asks ScreenUtils to make the Activity translucent, and it scrolls contentView only
 * after translucentListener sets canSwipe. On release a Scroller animates the content off-screen
 * and the Activity finishes, or animates it back to zero, after which translucency is removed and
 * convertListener is told.
 */
package basic.common.widget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Scroller;

import basic.common.util.DeviceUtil;
import basic.common.util.DisplayUtil;
import basic.common.util.ScreenUtils;
import basic.common.widget.ActivityTranslucentListener;

import com.android.kaixin001.question.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 滑动返回
 *
 */
public class SwipeBackLayout extends FrameLayout {
    private static final String TAG = "SwipeBackLayout";
    /**
     * Raw screen coordinates of the last ACTION_DOWN. lastX is updated on every move, so each
     * ACTION_MOVE scrolls by the step taken since the previous event.
     */
    private int startX, startY;
    /**
     * In pixels, set to a quarter of the screen width in the constructor, e.g. 270 on a
     * 1080-pixel-wide screen.
     */
    private int edgeSize;//可拖拽的边缘范围
    /**
     * Set on ACTION_UP. When the Scroller stops, computeScroll reads it to choose between
     * finishing the Activity and restoring opacity.
     */
    private boolean finishing;
    private boolean dragging;
    private int lastX;

    private View contentView;
    /**
     * Width of this layout, refreshed in onLayout. It feeds both the one-quarter release threshold
     * and the finish scroll distance.
     */
    private int contentWidth;
    public boolean enabled = true;
    private Drawable shadowDrawable;
    private int touchSlop;
    private Activity activity;

    private ActivityTranslucentListener translucentListener;
    private Scroller scroller;
    /**
     * Pagers are appended each time onLayout reports a change. findHitViewPager returns the first
     * one whose rectangle on screen contains the touch.
     */
    private List<ViewPager> viewPagers = new LinkedList();
    private TranslucentConvertListener convertListener;
    /**
     * True from the first handled touch until the content has been restored, so translucency is
     * requested once per cycle rather than on every event.
     */
    private boolean converting = false;
    /**
     * Stays false until translucentListener fires, so the content does not move until the Activity
     * has become translucent.
     */
    private boolean canSwipe = false;

    /*滑动恢复原位、活动取消透明后回调*/
    public interface TranslucentConvertListener {
        void onConverted();
    }

    public void setConvertActFromTranslucentListener(TranslucentConvertListener listener) {
        convertListener = listener;
    }

    /**
     * Reads the default display's size in pixels through the window service. Element 0 is the
     * width and element 1 the height.
     */
    public int[] getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * A null argument falls back to the bundled swipe_back_shadow drawable instead of removing the
     * shadow.
     */
    public void setShadowDrawable(Drawable drawable) {
        if (drawable == null) {
            this.shadowDrawable = ContextCompat.getDrawable(this.getContext().getApplicationContext(), R.drawable.swipe_back_shadow);
        } else {
            this.shadowDrawable = drawable;
        }

    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.scroller = new Scroller(context);
        //edge 作为可拖拽距离(默认边距是整个屏幕1/4)
        this.edgeSize = (int) (1.0F * this.getScreenSize(context)[0] / 4.0F);
        if (this.enabled) {
            this.shadowDrawable = ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.swipe_back_shadow);
        }
        // This only flips canSwipe. The same instance is handed to ScreenUtils each time a gesture
        // starts the translucent conversion.
        this.translucentListener = new ActivityTranslucentListener() {
            @Override
            public void onConverted() {
                canSwipe=true;
            }
        };
    }

    public void setActTranslucent(boolean transRequired) {
    }

    /*挂到活动上：把decorView的内容移入本布局，本布局作为滑动的内容View*/
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        setContentView(decorChild);
        decor.addView(this);
    }

    private void setContentView(View view) {
        //取父View作为滑动的内容View
        this.contentView = (View) view.getParent();
    }

    /*事件拦截（不拦截时才调用onTouchEvent）*/
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        ViewPager pager = this.findHitViewPager(this.viewPagers, event);
        if (pager != null && pager.getCurrentItem() != 0) {//触点所在的ViewPager不在第一页时不拦截
            return super.onInterceptTouchEvent(event);
        }
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                // Raw coordinates are used here and in onTouchEvent so the values stay comparable
                // while contentView is scrolling.
                startX =  lastX = (int) event.getRawX();
                this.startY = (int) event.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int moveX = (int) event.getRawX();//当前x
                //必须从边缘范围内开始，且x偏移>最小滑动距离、y偏移<最小滑动距离才拦截
                if (startX <= edgeSize && moveX - startX > touchSlop * 1.0F && Math.abs((int) event.getRawY() - this.startY) < touchSlop * 1.0F) {
                    // For example, with edgeSize 270 and touchSlop 24, a down at x 100 that moves
                    // to x 130 with 10 pixels of vertical drift is intercepted, while a down at x
                    // 300 never is. Returning true sends the rest of the gesture to onTouchEvent.
                    return true;
                }
                break;
            }
        }
        // In every other case default FrameLayout handling applies, so children keep receiving the
        // events.
        return super.onInterceptTouchEvent(event);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // ACTION_DOWN arrives here only when no child consumed it. For gestures taken over by
            // interception, the first event seen is a move, which is why ACTION_MOVE repeats the
            // translucency request.
            case MotionEvent.ACTION_DOWN: {
                if (!converting) {
                    ScreenUtils.convertActivityToTranslucent(this.activity, translucentListener);
                    converting = true;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                int scrollx= (int) event.getRawX();//当前x
                // offsetX is positive when the finger moves left, and a positive scrollBy moves
                // the content left, so the content follows the finger.
                int offsetX=lastX-scrollx;//x偏移
                if(!converting){
                    ScreenUtils.convertActivityToTranslucent(this.activity,this.translucentListener);
                    converting=true;
                }
                lastX=scrollx;
                // dragging depends on the down point and on crossing the slop once. Drifting back
                // inside the slop later does not clear it.
                if(startX>edgeSize){//已经不在拖动范围，退出
                    dragging=false;
                }else if(scrollx-startX>touchSlop&&Math.abs((int)event.getRawY() - this.startY) < touchSlop) {//允许拖动范围
                    dragging=true;
                }
                // The clamp keeps scrollX at or below 0. Example: with scrollX -100 and a 20-pixel
                // move right, offsetX is -20 and the content scrolls to -120. With scrollX -10 and
                // a 30-pixel move left, the sum 20 is positive, so deltaX becomes 10 and scrollX
                // lands on 0.
                if(scrollx-startX>=0&&dragging&&canSwipe){//右移
                    //滚动后不超过原位置
                    int deltaX=(contentView.getScrollX()+offsetX)>0?(-contentView.getScrollX()):offsetX;
                    contentView.scrollBy(deltaX,0);
                }
                // The step here is the total distance from startX, not the step since lastX, and
                // the same clamp applies. Example: startX 100 and scrollx 80 give deltaX 20; from
                // scrollX -5 the sum 15 is positive, so dx is 5 and scrollX returns to 0.
                if(scrollx-startX<0&&dragging&&canSwipe){//往左
                    int deltaX=-scrollx+startX;
                    int dx=(contentView.getScrollX()+deltaX)>0?(-contentView.getScrollX()):deltaX;
                    contentView.scrollBy(dx,0);
                }

                break;
            }
            case MotionEvent.ACTION_UP: {
                dragging=false;
                // Integer division sets the threshold, e.g. a width of 1080 needs scrollX at or
                // below -270.
                if(contentView.getScrollX()<=-contentWidth/4){//滑动距离超过宽度的1/4才关闭页面
                    finishing=true;
                    scrollToFinish();
                }else{
                    scrollBack();//恢复
                    finishing=false;
                }
                break;
            }
        }
        // Returning true for every action, including ACTION_DOWN, keeps the remaining events of
        // the gesture coming to this view.
        return true;
    }

    /*遍历寻找viewpager*/
    private void findViewPagers(List<ViewPager> pagers, ViewGroup group) {
        int index = 0;

        for (int childCount = group.getChildCount(); index < childCount; ++index) {
            View child = group.getChildAt(index);
            if (child instanceof ViewPager) {
                pagers.add((ViewPager) child);
            } else if (child instanceof ViewGroup) {
                this.findViewPagers(pagers, (ViewGroup) child);
            }
        }

    }

    /*找出当前触点所在的viewpager*/
    private ViewPager findHitViewPager(List<ViewPager> pagers, MotionEvent event) {
        // Returns null for a null or empty list, and also when no pager's rectangle on screen
        // contains the point.
        if (pagers != null && pagers.size() != 0) {
            Rect rect = new Rect();
            int[] location = new int[2];
            for (ViewPager pager : pagers) {
                // 嵌套的ViewPager：取其在屏幕上的位置，与触点的屏幕坐标比较
                pager.getLocationOnScreen(location);
                rect.set(location[0], location[1], location[0] + pager.getWidth(), location[1] + pager.getHeight());
                if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    return pager;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only when the size or position changed, so contentWidth follows the laid-out width.
        if (changed) {
            this.contentWidth = this.getWidth();
            this.findViewPagers(this.viewPagers, this);
        }

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The shadow is drawn after the children so it sits on top. Its right edge meets
        // contentView's left edge and it starts below the status bar. getContext() must be an
        // Activity, or the cast throws.
        super.dispatchDraw(canvas);
        if (this.shadowDrawable != null && this.contentView != null) {
            int shadowLeft = this.contentView.getLeft() - this.shadowDrawable.getIntrinsicWidth();
            int shadowRight = shadowLeft + this.shadowDrawable.getIntrinsicWidth();
            int shadowTop = this.contentView.getTop() + DeviceUtil.getStatusBarHeight((Activity) this.getContext());
            int shadowBottom = this.contentView.getBottom();
            this.shadowDrawable.setBounds(shadowLeft, shadowTop, shadowRight, shadowBottom);
            this.shadowDrawable.draw(canvas);
        }
    }

    /*滑动到finishing*/
    private void scrollToFinish() {
        //剩余距离 = contentWidth + scrollX(x偏移)
        int dx = this.contentWidth + this.contentView.getScrollX();
        // The extra 15 dp carries the content fully past the right edge, and the duration in
        // milliseconds equals the remaining distance. Example: contentWidth 1080 and scrollX -300
        // give dx 780, so the scroll ends at -1080 minus 15 dp after 780 ms.
        this.scroller.startScroll(this.contentView.getScrollX(), 0, -dx - DisplayUtil.dip2px(this.getContext(), 15.0F), 0, Math.abs(dx));
        // The redraw calls computeScroll, which steps the animation and posts the next redraw.
        this.postInvalidate();
    }

    /**
     * Animates scrollX back to 0 over as many milliseconds as it is pixels away, e.g. -200 takes
     * 200 ms.
     */
    private void scrollBack() {
        int dx = this.contentView.getScrollX();
        //dx:scroll的水平偏移（即开始位置偏移量）dy:scroll的垂直偏移
        this.scroller.startScroll(this.contentView.getScrollX(), 0, -dx, 0, Math.abs(dx));
        this.postInvalidate();
    }

    @Override
    public void computeScroll() {
        // On the call where the animation reaches its end, computeScrollOffset still returns true
        // and isFinished becomes true. The finish or restore branch therefore runs once per
        // animation.
        if (this.scroller.computeScrollOffset()) {
            //滑动到指定位置
            this.contentView.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            this.postInvalidate();
            if (this.scroller.isFinished() && this.finishing) {
                this.activity.finish();
            } else if(this.scroller.isFinished()&&!this.finishing){//恢复原位后取消背景透明
                // Clearing converting and canSwipe makes the next gesture request translucency
                // again before the content may move.
                ScreenUtils.convertActivityFromTranslucent(this.activity);//重置
                converting=false;
                canSwipe=false;//禁用滑动
                if(convertListener!=null){
                    convertListener.onConverted();
                }

            }
        }

    }
}
