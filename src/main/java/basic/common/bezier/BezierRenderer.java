/*
 * Fills a wave shape that is mirrored above and below a horizontal centre line, painted with a
 * horizontal four-colour gradient. drawWave builds each half from two cubic Bézier curves, running
 * from a left base point up to the peak and down to a right base point. One static Paint and one
 * static Path are reused by every call, so each call resets the path and replaces the shader.
 */
package basic.common.bezier;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

/**
 * 描    述：画一个上下对称的贝塞尔水滴波（同 BezierWaveView 的形状），以四色渐变填充
 */
public class BezierRenderer {
    private static final float CTRL_X1 = 0.41f;
    private static final float CTRL_Y1 = 0.31f;
    private static final float CTRL_X2 = 0.51f;
    private static final float CTRL_Y2 = 0.96f;

    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final Path path = new Path();

    public static BezierWave createWave() {
        return new BezierWave();
    }

    /** 在 (0,0)-(2*halfWidth, 2*halfHeight) 内画波，波峰在 top */
    public static void drawWave(Canvas canvas, BezierWave wave, int decay, float top, int startColor, int startMidColor,
                                int endMidColor, int endColor, float halfWidth, float halfHeight) {
        // Distance from the centre line to the peak: top 20 with halfHeight 100 gives 80.
        float height = halfHeight - top;
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new LinearGradient(0, 0, halfWidth * 2, 0, new int[]{startColor, startMidColor, endMidColor, endColor},
                null, Shader.TileMode.MIRROR));
        // sign -1 draws the upper half toward top; sign +1 draws the mirror image below the
        // centre.
        for (int sign = -1; sign <= 1; sign += 2) {
            path.reset();
            // With decay 1 the base runs from x 0 to 2*halfWidth; with decay 0 both base points
            // collapse to the centre.
            path.moveTo((1 - decay) * halfWidth, halfHeight);
            path.cubicTo(CTRL_X1 * halfWidth, halfHeight + sign * CTRL_Y1 * height, CTRL_X2 * halfWidth,
                    halfHeight + sign * CTRL_Y2 * height, halfWidth, halfHeight + sign * height);
            path.cubicTo(halfWidth + (1 - CTRL_X2) * halfWidth, halfHeight + sign * CTRL_Y2 * height,
                    halfWidth + (1 - CTRL_X1) * halfWidth, halfHeight + sign * CTRL_Y1 * height,
                    (1 + decay) * halfWidth, halfHeight);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
