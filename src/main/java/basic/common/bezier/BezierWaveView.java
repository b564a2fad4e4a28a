/*
 * Animates one lens-shaped blob centered in the view, made of an upper lobe filled with a
 * horizontal gradient and a mirrored lower lobe in solid color. Each onDraw derives the lobe
 * height from the current amplitude and draws both halves through drawWave. It then steps the
 * amplitude by elapsed time, rising quickly to maxAmplitude and falling slowly to zero before
 * reversing. The next frame is posted at the end of every draw, so the loop runs for as long as
 * the view keeps being drawn.
 */
package basic.common.bezier;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class BezierWaveView extends View {


    private Paint highlightPaint;
    private Paint fillPaint;
    private Paint textPaint;

    private Path path;


    private int viewHeight;

    private int viewWidth;

    private float initialSize = 80;

    private float waveLength = 200;

    private boolean measured = false;


    /**
     * Peak amplitude: at 0.7 each lobe reaches 70% of the half height above or below the center.
     */
    private float maxAmplitude = 0.7f;

    private float baseOffset = 0.0f;

    /**
     * Current amplitude as a fraction of half the view height, kept between 0 and maxAmplitude. It
     * is distinct from the local frame-time variable of the same name in onDraw.
     */
    private float offset = 0f;


    /**
     * Amplitude change per second while rising; slowSpeed applies while falling. Both are scaled
     * by the frame's milliseconds.
     */
    private float fastSpeed = 5.8f;

    private float slowSpeed = 1.8f;

    /**
     * +1 while the amplitude grows, -1 while it shrinks.
     */
    private int direction = 1;


    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#FFFF0000"));

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(Color.parseColor("#83FFFFFF"));

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(30);

        path = new Path();
    }


    public BezierWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BezierWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Size is captured from the first measure pass only; later passes, for example after a
        // layout change, leave viewHeight, viewWidth and waveLength unchanged.
        if (!measured) {
            measured = true;
            viewHeight = getMeasuredHeight();
            viewWidth = getMeasuredWidth();
            waveLength = viewWidth;
        }

    }


    private long lastDrawTime;

    private final float unitSize = 60F;

    /**
     * Bezier control points as fractions: x of half the width, y of the lobe height. The right
     * half mirrors x as 1 - ctrlX.
     */
    float ctrlX1 = 0.41f;
    float ctrlY1 = 0.31f;

    float ctrlX2 = 0.51f;
    float ctrlY2 = 0.96f;

    @Override
    protected void onDraw(Canvas canvas) {
        // Milliseconds since the previous frame, 16 on the first frame.
        long offset = 16;
        if (lastDrawTime != 0) {
            offset = System.currentTimeMillis() - lastDrawTime;
        }

        lastDrawTime = System.currentTimeMillis();

        int viewHalfW = getWidth() / 2;
        int viewHalfH = getHeight() / 2;

        float decay = 1.0f;

        // top sits (baseOffset + offset) half-heights above the center: with a 400 px tall view
        // and offset 0.35, top = 0.65 × 200 = 130.
        drawWave(canvas, decay, (1 - (baseOffset + this.offset)) * viewHalfH, (baseOffset + this.offset + 1) * viewHalfH);

        // grows fast and shrinks slowly, reversing at the bounds
        float step = direction * (direction > 0 ? fastSpeed : slowSpeed) / 1000 * offset;
        // Growing at 16 ms frames adds 5.8 / 1000 × 16 ≈ 0.093 per frame, so from 0 the peak 0.7
        // is reached in about 8 frames. The value is then pinned to 0.7 and the direction flips.
        // Falling adds about -0.029 per frame until the check below clamps at 0 and flips back.
        if (this.offset + step >= maxAmplitude) {
            this.offset = direction * maxAmplitude;

            direction *= -1;
        } else {
            this.offset += step;
        }

        if (this.offset <= 0.0f) {
            this.offset = 0;
            direction *= -1;
        }


        // Integer 1000 / 60 is 16, so short frames are padded out to 16 ms and long ones repost
        // immediately.
        if (offset > 1000f / 60) {
            postInvalidate();
        } else {
            postInvalidateDelayed((long) (1000 / 60 - offset));
        }
    }

    /**
     * Built once on the first draw from the width at that moment; a later size change keeps the
     * old gradient.
     */
    private LinearGradient gradient;


    private void drawWave(Canvas canvas, float decay, float top, float bottom) {
        float horizontalCenter = getWidth() / 2;
        float verticalCenter = getHeight() / 2;

        // Lobe height is the center minus top, e.g. 200 − 130 = 70 px.
        float height = verticalCenter - top;

        if (gradient == null) {
            gradient = new LinearGradient(0, 0, getWidth(), 0, Color.parseColor("#10FF0000"), Color.parseColor("#2FFF0000"), Shader.TileMode.MIRROR);
        }

        path.reset();
        // decay 1 starts the path at x 0 and ends it at 2 × horizontalCenter, the full width. A
        // smaller decay would pull both ends toward the center.
        path.moveTo((0 + (1 - decay) * horizontalCenter), verticalCenter);

        // Two cubics: one from the left end up to the peak at the center, then one down to the
        // right end with mirrored control points.
        this.path.cubicTo(ctrlX1 * horizontalCenter, verticalCenter - ctrlY1 * height, ctrlX2 * horizontalCenter, verticalCenter - ctrlY2 * height, horizontalCenter, verticalCenter - height);
        this.path.cubicTo(horizontalCenter + (1 - ctrlX2) * horizontalCenter, verticalCenter - ctrlY2 * height, horizontalCenter + (1 - ctrlX1) * horizontalCenter, verticalCenter - ctrlY1 * height, (0 + (1 + decay) * horizontalCenter), verticalCenter);
        this.path.close();
        fillPaint.setShader(gradient);
        canvas.drawPath(path, fillPaint);


        path.reset();
        this.path.moveTo((0 + (1 - decay) * horizontalCenter), verticalCenter);

        // Same curves with y reflected across the center line, giving the lower lobe.
        this.path.cubicTo(ctrlX1 * horizontalCenter, verticalCenter + ctrlY1 * height, ctrlX2 * horizontalCenter, verticalCenter + ctrlY2 * height, horizontalCenter, verticalCenter + height);
        this.path.cubicTo(horizontalCenter + (1 - ctrlX2) * horizontalCenter, verticalCenter + ctrlY2 * height, horizontalCenter + (1 - ctrlX1) * horizontalCenter, verticalCenter + ctrlY1 * height, (0 + (1 + decay) * horizontalCenter), verticalCenter);
        this.path.close();

        // The shared paint still holds the gradient from the upper lobe, so the shader is cleared
        // before the solid lower lobe; the next frame sets it again.
        fillPaint.setShader(null);
        fillPaint.setColor(Color.parseColor("#FFFF0000"));

        canvas.drawPath(path, fillPaint);
    }

}
