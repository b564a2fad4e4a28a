/*
 * Draws one rounded badge with a single line of text, used as the tip shown beside the quick side
 * bar. Its colours and text size come from resource defaults, which XML attributes can override.
 * Measuring fixes a square size and a corner radius. setText then places the text from that size.
 * Drawing fills a rounded path with one square corner, chosen by layout direction, and paints the
 * text at the stored position.
 */
package basic.common.widget.view.sidebar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LayoutDirection;
import android.view.View;

import com.android.kaixin001.question.R;

public class QuickSideBarTipsItemView extends View {

    private int textColor;

    private int bgColor;

    private float textSize;

    private Paint textPaint;

    private Paint bgPaint;

    private int radius;

    private int viewWidth;

    private int viewHeight;

    private Path bgPath = new Path();

    private RectF bgRect = new RectF();

    private String text = "";

    private int textX;

    private int textY;

    public QuickSideBarTipsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public QuickSideBarTipsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Resource defaults are loaded first so that every attribute missing from XML keeps them.
     * Attributes are read by index position from the QuickSideBarView styleable, and the typed
     * array is recycled once they are read.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        textColor = context.getResources().getColor(android.R.color.black);
        bgColor = context.getResources().getColor(android.R.color.darker_gray);
        textSize = context.getResources().getDimension(R.dimen.textSize_quicksidebartips);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.lanterel.instantgame.R.styleable.QuickSideBarView);
            textColor = typedArray.getColor(R.styleable.QuickSideBarView_sidebarTextColor, textColor);
            bgColor = typedArray.getColor(R.styleable.QuickSideBarView_sidebarBackgroundColor, bgColor);
            textSize = typedArray.getDimension(R.styleable.QuickSideBarView_sidebarTextSize, textSize);
            typedArray.recycle();
        }
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(bgColor);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    /**
     * Uses the measured width, so the box is sized from the first measure pass on.
     * Height is forced equal to width, and the radius is half of it; a width of 120 gives a
     * 120x120 box with radius 60.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = viewWidth;
        radius = (int) (viewWidth * 0.5d);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing, not even the background, is drawn while the text is empty.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        canvas.drawColor(getResources().getColor(android.R.color.transparent));
        bgRect.set(0, 0, viewWidth, viewHeight);
        float[] values;
        // The radii array holds x/y pairs for the top-left, top-right, bottom-right and
        // bottom-left corners. Left-to-right layouts leave the bottom-right corner square;
        // right-to-left layouts leave the bottom-left one square.
        if (isRtl()) {
            values = new float[]{radius, radius, radius, radius, radius, radius, 0, 0};
        } else {
            values = new float[]{radius, radius, radius, radius, 0, 0, radius, radius};
        }
        bgPath.reset();
        bgPath.addRoundRect(bgRect, values, Path.Direction.CW);
        canvas.drawPath(bgPath, bgPaint);
        canvas.drawText(text, textX, textY, textPaint);
    }

    /**
     * The position is computed from the size stored at measure time, so this must run after
     * measuring. For example, width 100, height 100 and text bounds 20x30 give textX 40 and textY
     * 70.
     */
    public void setText(String text) {
        this.text = text;
        Rect rect = new Rect();
        textPaint.getTextBounds(this.text, 0, this.text.length(), rect);
        textX = (int) (0.5d * (viewWidth - rect.width()));
        textY = viewHeight - rect.height();
        invalidate();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isRtl() {
        // Layout direction is only queried from API 17 on; older devices always count as
        // left-to-right.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }
        return getContext().getResources().getConfiguration().getLayoutDirection() == LayoutDirection.RTL;
    }
}
