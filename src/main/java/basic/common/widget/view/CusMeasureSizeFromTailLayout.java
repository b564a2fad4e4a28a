/*
 * A row layout that measures its children from the last back to the first, so trailing children
 * get their full size and earlier ones share what is left. onMeasure gives each child an AT_MOST
 * width equal to the remaining space. onLayout then places children left to right, with the gap
 * between neighbours being the left margin plus the previous child's right margin. Vertical
 * placement follows tailGravity: 15 centres, 16 aligns to the bottom, and anything else aligns to
 * the top. onLayout also places GONE children, using whatever size they last measured, which is
 * why the class note warns against GONE.
 */
package basic.common.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.res.ResStyleable;

/**
 * 功能描述：控件尺寸从右向左计算的布局<Br>
 * 注意：子视图不要设置状态为 GONE
 *
 */
public class CusMeasureSizeFromTailLayout extends RelativeLayout {

    // 对齐方式：15 竖直居中，16 底部对齐
    private int gravity = 0;

    public CusMeasureSizeFromTailLayout(Context context) {
        super(context);
        // With no attributes, gravity stays 0, so children are top-aligned.
        readAttributes(context, null, 0);
    }

    public CusMeasureSizeFromTailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public CusMeasureSizeFromTailLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    // 读取属性
    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (isInEditMode()) {
            return;
        }

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, ResStyleable.CusMeasureSizeFromTailLayout);
            // The default of 0 matches neither 15 nor 16, so children are top-aligned.
            gravity = ta.getInt(R.styleable.CusMeasureSizeFromTailLayout_tailGravity, 0);
            ta.recycle();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // measure everything to its desired size
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        final int count = getChildCount();
        int tw = 0;
        // The reported height is the tallest child's height, regardless of the parent height spec
        // or padding.
        int maxHeight = 0;
        int maxWidth = w;

        // 从右向左计算测量尺寸
        for (int i = count - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {

                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int leftMargin = lp.leftMargin;
                int rightMargin = lp.rightMargin;
                // Example: w = 300 and a last child measuring 100 with zero margins leaves
                // maxWidth 200, so an earlier child wanting 250 is capped at 200.
                child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), heightMeasureSpec);
                maxWidth -= child.getMeasuredWidth() + leftMargin + rightMargin;
                tw += child.getMeasuredWidth() + leftMargin + rightMargin;
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
        }

        // Report our total dimensions.
        setMeasuredDimension(Math.max(w, tw), maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();

        // The layout's own height, used as the bottom edge for vertical alignment.
        int parentBottom = b - t;
        int childLeft = 0, previousRightMargin = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            int childTop = 0;
            // 竖直居中
            if (gravity == 15 && !isInEditMode()) {
                // Example: parent 100 tall, child 40 tall gives top 30. A child taller than the
                // parent is clamped to 0 and overflows downward.
                childTop = (parentBottom - child.getMeasuredHeight()) / 2;
                if (childTop < 0) {
                    childTop = 0;
                }
            }
            // 底部对齐
            if (gravity == 16 && !isInEditMode()) {
                // Example: parent 100, child 40 gives top 60; a taller child is clamped to 0.
                childTop = parentBottom - child.getMeasuredHeight();
                if (childTop < 0) {
                    childTop = 0;
                }
            }

            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // 与前一个子视图的间距：本视图左边距加上前一个视图的右边距
            int margin = lp.leftMargin + previousRightMargin;
            previousRightMargin = lp.rightMargin;

            int left = childLeft + margin;
            child.layout(left, childTop,
                    left + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());

            // Placement starts at x = 0 and ignores padding.
            childLeft += margin + child.getMeasuredWidth();
        }
    }
}
