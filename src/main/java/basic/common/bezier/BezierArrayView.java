/*
 * Draws up to waveCount animated waves side by side, each in its own horizontal slot of the view.
 * refreshWaves fills the list with fresh waves from BezierRenderer.createWave and requests a draw.
 * Each onDraw then hands every wave in the drawing state to BezierRenderer.drawWave, with its own
 * translation and four gradient colors, and advances it by the elapsed milliseconds. The frame
 * loop keeps itself going by posting the next invalidation at the end of every non-empty draw,
 * aiming at about 60 frames per second.
 */
package basic.common.bezier;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class BezierArrayView extends View {


    /**
     * Number of waves refreshWaves creates; onDraw also divides the view width by it to size each
     * slot.
     */
    private final int waveCount = 5;
    private ArrayList<BezierWave> waves = new ArrayList<>();

    private final float baseHeight = 60F;

    public BezierArrayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public BezierArrayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }




    private void init() {
        refreshWaves();
    }

    /**
     * Replaces every wave rather than only missing ones, so any animation progress is discarded.
     * The invalidate restarts the frame loop if it had halted on an empty list.
     */
    public void refreshWaves(){
        waves.clear();

        for (int waveIndex = 0; waveIndex < waveCount; waveIndex++) {
            waves.add(BezierRenderer.createWave());
        }

        invalidate();
    }

    /**
     * Wall-clock time of the previous frame; 0 means no frame yet, so the first frame assumes 16
     * ms.
     */
    private long lastDrawTime;

    @Override
    protected void onDraw(Canvas canvas) {
        // With no waves nothing is drawn and no next frame is posted, so the loop halts until
        // refreshWaves or another invalidate.
        if (waves.isEmpty()) {
            return;
        }

        long offset = 16;
        if (lastDrawTime != 0) {
            offset = System.currentTimeMillis() - lastDrawTime;
        }

        lastDrawTime = System.currentTimeMillis();

        // Half a slot. With a 1000 px wide view, width is 100 and each drawn wave is shifted 200
        // px further right, so five waves span the full 1000 px.
        float width = getWidth() / 2f / waveCount;
        float height = getHeight() / 2f;

        int startX = 0;
        for (int i = 0; i < waves.size(); i++) {
            BezierWave wave = waves.get(i);
            float amplitude = wave.getAmplitude();

            // Top edge measured down from the top: amplitude 0.5 in a 400 px tall view (height
            // 200) gives waveTop 100.
            float waveTop = (1 - amplitude) * height;


            int startColor = 0;
            int startMidColor = 0;
            int endMidColor = 0;
            int endColor = 0;
            // Four gradient stops chosen by list position; an index past 4 would keep all four
            // stops at 0.
            switch (i) {
                case 0:
                    startColor = Color.parseColor("#100000FF");
                    startMidColor = Color.parseColor("#300000FF");
                    endMidColor = Color.parseColor("#B00000FF");
                    endColor = Color.parseColor("#C00000FF");

                    break;
                case 1:
                    startColor = Color.parseColor("#300000FF");
                    startMidColor = Color.parseColor("#500000FF");
                    endMidColor = Color.parseColor("#C00000FF");
                    endColor = Color.parseColor("#D00000FF");

                    break;
                case 2:
                    startColor = Color.parseColor("#500000FF");
                    startMidColor = Color.parseColor("#700000FF");
                    endMidColor = Color.parseColor("#D00000FF");
                    endColor = Color.parseColor("#E00000FF");

                    break;
                case 3:
                    startColor = Color.parseColor("#700000FF");
                    startMidColor = Color.parseColor("#900000FF");
                    endMidColor = Color.parseColor("#E00000FF");
                    endColor = Color.parseColor("#F00000FF");

                    break;
                case 4:
                    startColor = Color.parseColor("#900000FF");
                    startMidColor = Color.parseColor("#A00000FF");
                    endMidColor = Color.parseColor("#F00000FF");
                    endColor = Color.parseColor("#FF0000FF");

                    break;
            }

            // Only drawing-state waves are rendered, updated and given a slot, so skipped waves
            // leave no gap. save and restore keep the translate from carrying into the next wave.
            if (wave.getState() == BezierWave.STATE_DRAWING) {
                canvas.save();

                canvas.translate(startX, 0);

                BezierRenderer.drawWave(canvas, wave, 1, waveTop, startColor, startMidColor, endMidColor, endColor, width, height);
                wave.update(offset);
                canvas.restore();

                startX += width * 2;
            }
        }


        // 1000 / 60 in integer math is 16, so a 10 ms frame waits 6 ms more, while anything over
        // about 16.7 ms posts the next frame at once.
        if (offset > 1000f / 60) {
            postInvalidate();
        } else {
            postInvalidateDelayed((long) (1000 / 60 - offset));
        }
    }

}
