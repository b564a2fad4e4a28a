/*
 * Draws a vertical strip of fixed index labels evenly down its height and maps touches to those
 * labels. onSizeChanged divides the height into equal rows plus a centring offset. onDraw and
 * onTouchEvent both use that itemHeight and offset, so the drawn rows and the touched rows line
 * up. While a finger is down or moving, a newly touched row is highlighted, shown in the optional
 * hint TextView and reported to the listener. Lifting or cancelling clears the selection and hides
 * the hint.
 */
package basic.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.kaixin001.question.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 拼音索引导航栏
 */

public class SideIndexBar extends View {

    /**
     * There are 28 labels, two text entries followed by A to Z, and their order is the
     * top-to-bottom row order.
     */
    private static final String[] indexLabels = new String[]{"定位", "热门", "A", "B",
            "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z"};

    private List<String> items;
    private TextView hintView;
    private Paint normalPaint;
    private Paint selectedPaint;
    private int normalColor;
    private int selectedColor;
    /**
     * A value of -1 means no row is highlighted, and every touch up or cancel sets it back to -1.
     */
    private int selectedIndex = -1;
    private int textSize;
    /**
     * Leftover pixels from the integer row height, split evenly above and below the rows.
     */
    private float offset;
    private float itemHeight;  // 每一项所占高度
    private int viewHeight;
    private int viewWidth;
    private OnIndexChangedListener listener;

    public SideIndexBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SideIndexBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init(Context context) {
        items = new ArrayList<>();
        items.addAll(Arrays.asList(indexLabels));
        TypedValue typedValue = new TypedValue();
        textSize = getResources().getDimensionPixelSize(R.dimen.font_standard);
        normalColor = Color.parseColor("#292828");
        context.getTheme().resolveAttribute(R.attr.cpIndexBarSelectedTextColor, typedValue, true);
        selectedColor = Color.parseColor("#222222");
        normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        normalPaint.setTextSize(textSize);
        normalPaint.setColor(normalColor);
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setTextSize(textSize);
        selectedPaint.setColor(selectedColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < items.size(); i++) {
            String text = items.get(i);
            Paint.FontMetrics fontMetrics = normalPaint.getFontMetrics();
            // x centres the label horizontally. y puts the baseline where the text box is
            // vertically centred in row i, shifted down by i rows plus the top offset.
            float x = (viewWidth - normalPaint.measureText(text)) / 2;
            float y = itemHeight / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom + i * itemHeight + offset;
            // 绘制选中的索引
            Paint paint = (i == selectedIndex) ? selectedPaint : normalPaint;
            canvas.drawText(text, x, y, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        // Keeping the larger of the new and old heights means a shrink keeps the earlier, taller
        // row spacing.
        viewHeight = Math.max(h, oldh);
        // 整数除法，余下的高度由 offset 上下均分
        itemHeight = viewHeight / items.size();
        offset = (viewHeight - itemHeight * items.size()) / 2;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event, including moves, is also reported as a click through performClick.
        performClick();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                int size = items.size();
                // With offset 10 and itemHeight 35, y = 80 gives (80 - 10) / 35 = 2, which is "A".
                // Touches above or below the strip are clamped to the first or last row.
                int index = (int) ((y - offset) / itemHeight);
                if (index < 0) {
                    index = 0;
                } else if (index >= size) {
                    index = size - 1;
                }
                // Without a listener nothing is highlighted or shown. Moving within the same row
                // sends no repeat callback.
                if (listener != null && index >= 0 && index < size && index != selectedIndex) {
                    selectedIndex = index;
                    if (hintView != null) {
                        hintView.setVisibility(VISIBLE);
                        hintView.setText(items.get(index));
                    }
                    listener.onIndexChanged(items.get(index), index);
                    invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                selectedIndex = -1;
                if (hintView != null) {
                    hintView.setVisibility(GONE);
                }
                invalidate();
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * The hint view is optional, and when it is set it shows the current label while a finger is
     * down.
     */
    public void setOverlayTextView(TextView hintView) {
        this.hintView = hintView;
    }

    public void setOnIndexChangedListener(OnIndexChangedListener listener) {
        this.listener = listener;
    }

    // 滑动监听
    public interface OnIndexChangedListener {
        void onIndexChanged(String index, int position);
    }
}
