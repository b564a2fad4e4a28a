/*
 * Draws a full ring as the track, then an arc over it for progress, which is clamped to 0–100
 * before each redraw.
 */
package basic.common.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 描    述：圆环进度条（0-100）
 */
public class CustomCircleProgressBar extends View {
    private static final int TRACK_COLOR = 0x55FFFFFF;
    private static final int PROGRESS_COLOR = 0xFFFFC107;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the shorter side, and the oval is inset by it on each side. A
        // 120 px view gives stroke 10 and an oval from 10 to 110.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(TRACK_COLOR);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(PROGRESS_COLOR);
        // The arc starts at the top (-90°) and sweeps clockwise, so progress 25 covers 90°.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
    }
}
