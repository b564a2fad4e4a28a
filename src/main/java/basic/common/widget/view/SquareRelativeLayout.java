/*
 * Measures this RelativeLayout to a fixed height-to-width ratio, optionally basing width on the
 * shorter available side, with both settings read from layout attributes.
 */
package basic.common.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.res.ResStyleable;

/**
 * Description: 长宽等比例的 RelativeLayout
 */
public class SquareRelativeLayout extends RelativeLayout {
    /**
     * 宽高比，默认 1:1
     */
    private float aspectRatio = 1f;

    /**
     * 是否使用最短边来定长宽
     */
    private boolean useMinSide = false;

    public SquareRelativeLayout(Context context) {
        super(context);
        applyAttributes(context, null, 0);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Without attributes the defaults stay: ratio 1 and width-based sizing.
        if(attrs == null)
            return;

        TypedArray array = context.obtainStyledAttributes(attrs, ResStyleable.SquareRelativeLayoutRatio);
        aspectRatio = array.getFloat(R.styleable.SquareRelativeLayoutRatio_squareRatio, 1f);
        useMinSide = array.getBoolean(R.styleable.SquareRelativeLayoutRatio_squareMinSide, false);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the parent's offered size for EXACTLY and AT_MOST specs and 0 for
        // UNSPECIFIED, so this first pass only captures the available width and height.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int w = getMeasuredWidth(), h = getMeasuredHeight();
        if (useMinSide)
            w = Math.min(w, h);
        // Children are then measured against exact specs with height (int)(w * aspectRatio).
        // Example: 600 by 400 available with useMinSide and ratio 1.5 gives w 400 and height 600.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (w * aspectRatio), MeasureSpec.EXACTLY)
        );
    }
}
