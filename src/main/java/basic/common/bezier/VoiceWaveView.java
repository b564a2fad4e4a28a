/*
 * Renders a voice-level visualizer. While active, a chain of WaveSegment peaks is built along the
 * top-left quarter, scrolled leftward and animated each frame. Its filled outline is mirrored into
 * all four quarters, with a circle at top center cut out. setVoiceStrongInt records the loudest
 * strength reported; at least 100 ms apart, addSegments turns it into new peak heights for the
 * part of the chain from the center rightward, and the strength resets to 0. The segments list is
 * the shared state, locked on itself in stop, onDraw and addSegments; start begins the
 * self-posting frame loop, and stop ends it and empties the chain.
 */
package basic.common.bezier;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import basic.common.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Random;

public class VoiceWaveView extends View {
    private Paint purplePaint;
    private Paint bluePaint;
    private Paint whitePaint;

    private LinearGradient purpleGradient;
    private LinearGradient blueGradient;
    private LinearGradient whiteGradient;
    private Path wavePath;

    /**
     * Ordered left to right, each segment starting where the previous one ended; also the lock
     * object for access across threads.
     */
    private ArrayList<WaveSegment> segments = new ArrayList<>();

    private Random random = new Random();

    private final float baseSize = 60f;
    private long lastDrawTime;


    /**
     * Reused every frame; its flips accumulate while the path is transformed in place.
     */
    private Matrix matrix = new Matrix();
    /**
     * Loudest strength since the last spawn; reset to 0 after each spawn.
     */
    private int voiceStrength = 0;


    /**
     * Time of the last spawn from onDraw; spawns happen at least 100 ms apart.
     */
    private long lastSpawnTime;

    /**
     * Gates both drawing and the frame loop.
     */
    private boolean active = false;

    public VoiceWaveView(Context context) {
        super(context);
        initPaints();
    }


    public VoiceWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public VoiceWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        purplePaint = new Paint();
        purplePaint.setAntiAlias(true);
        purplePaint.setStyle(Paint.Style.FILL);

        bluePaint = new Paint();
        bluePaint.setAntiAlias(true);
        bluePaint.setStyle(Paint.Style.FILL);

        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setStyle(Paint.Style.FILL);

        wavePath = new Path();
    }

    /**
     * Only sets the flag and requests a draw; the chain is seeded during that first draw.
     */
    public void start() {
        active = true;

        invalidate();
    }

    /**
     * Clearing under the lock keeps an onDraw on another thread from iterating a list as it is
     * emptied. The inactive draw that follows posts no further frames.
     */
    public void stop() {
        active = false;
        synchronized (segments) {
            segments.clear();
        }

        invalidate();
    }

    /**
     * Keeps the maximum: 40, then 70, then 55 leaves 70 pending until the next spawn.
     */
    public void setVoiceStrongInt(final int strength) {
        if (strength < voiceStrength) {
            return;
        }
        voiceStrength = strength;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inactive draws leave the canvas transparent and schedule nothing, ending the loop.
        if (!active) {
            canvas.drawColor(Color.TRANSPARENT);
            return;
        }

        long offset = 16;
        if (lastDrawTime != 0) {
            long time = System.currentTimeMillis() - lastDrawTime;

            // Gaps of 500 ms or more, such as a restart after a pause, fall back to 16 ms so
            // segments don't jump.
            if (time < 500) {
                offset = System.currentTimeMillis() - lastDrawTime;
            }
        }

        // 1.0 for a 60 fps frame; a 33 ms frame gives about 2, so motion per frame tracks elapsed
        // time.
        float progress = offset / 16.666666f;

        lastDrawTime = System.currentTimeMillis();

        // Created once from the width at the first active draw; each gradient spans half the width
        // and mirrors beyond it.
        if (purpleGradient == null || blueGradient == null) {
            purpleGradient = new LinearGradient(0, 0, getWidth() / 2, 0, Color.parseColor("#00B300FF"), Color.parseColor("#5FB300FF"), Shader.TileMode.MIRROR);
            purplePaint.setShader(purpleGradient);

            blueGradient = new LinearGradient(0, 0, getWidth() / 2, 0, Color.parseColor("#00650CFF"), Color.parseColor("#FF650CFF"), Shader.TileMode.MIRROR);
            bluePaint.setShader(blueGradient);

            whiteGradient = new LinearGradient(0, 0, getWidth() / 2, 0, Color.parseColor("#00FFFFFF"), Color.parseColor("#FFFFFFFF"), Shader.TileMode.MIRROR);
            whitePaint.setShader(whiteGradient);
        }

        // The first frame seeds a flat chain with strength 0. The spawn below also fires at once,
        // because lastSpawnTime starts at 0.
        if (segments.isEmpty()) {
            addSegments(0);
        }

        if (lastDrawTime - lastSpawnTime >= 100) {
            lastSpawnTime = lastDrawTime;
            addSegments(voiceStrength);
            voiceStrength = 0;
        }

        float halfW = getWidth() / 2;
        float halfH = getHeight() / 2;

        wavePath.reset();
        synchronized (segments) {
            // stop may have emptied the list between the check above and this lock; returning here
            // also posts no next frame.
            if (segments.isEmpty()) {
                return;
            }

            for (int i = 0; i < segments.size(); i++) {
                WaveSegment segment = segments.get(i);

                // The outline starts at the first segment's start, and WaveSegmentPath.append adds
                // each segment's piece.
                if (i == 0) {
                    wavePath.moveTo(segment.startX, segment.startY);
                }
                WaveSegmentPath.append(segment, wavePath);
            }

            // Closes the shape down to the center line at halfH and back, so the fill runs from
            // the curve to the middle.
            wavePath.lineTo(segments.get(segments.size() - 1).endX, halfH);
            wavePath.lineTo(segments.get(0).startX, halfH);
            wavePath.lineTo(segments.get(0).startX, segments.get(0).startY);


            canvas.save();
            canvas.clipRect(0, 0, getWidth(), getHeight());

            // A new Path every frame. The circle, 65 dp across and centered at mid-width 32.5 dp
            // below the top, is excluded from all four drawings by the DIFFERENCE clip.
            Path circlePath = new Path();
            circlePath.addCircle(getWidth() / 2, DisplayUtil.dip2px(getContext(), 32.5f), DisplayUtil.dip2px(getContext(), 65f) / 2, Path.Direction.CW);
            canvas.clipPath(circlePath, Region.Op.DIFFERENCE);


            // the top-left quarter is mirrored into the other three quarters
            canvas.drawPath(wavePath, whitePaint);
            canvas.drawPath(wavePath, purplePaint);

            // The path is transformed in place. Here the matrix is a vertical flip, and the result
            // is drawn shifted down by the height into the bottom-left quarter.
            matrix.reset();
            matrix.postScale(1, -1);
            wavePath.transform(matrix);

            canvas.save();
            canvas.translate(0, getHeight());
            canvas.drawPath(wavePath, bluePaint);
            canvas.restore();


            canvas.save();
            canvas.translate(getWidth(), 0);


            // The matrix now flips both axes, and applied to the already flipped path it leaves a
            // net horizontal flip, drawn in the top-right quarter.
            matrix.postScale(-1, 1);
            wavePath.transform(matrix);
            canvas.drawPath(wavePath, whitePaint);
            canvas.drawPath(wavePath, purplePaint);
            canvas.restore();


            canvas.save();
            canvas.translate(getWidth(), getHeight());

            // The matrix flips vertically again, leaving a net flip on both axes for the
            // bottom-right quarter.
            matrix.postScale(-1, 1);
            wavePath.transform(matrix);
            canvas.drawPath(wavePath, bluePaint);
            canvas.restore();

            // Drops the clip, restoring the unclipped canvas.
            canvas.restore();


            for (int i = 0; i < segments.size(); i++) {
                WaveSegment segment = segments.get(i);

                // Only segments starting in the left half animate their heights; every segment
                // scrolls 5 × progress px left.
                if (segment.getStartX() <= halfW) {
                    segment.animate(progress);
                }

                segment.advance(progress);
            }

            // advance clamps at 0, so a fully scrolled-out head has endX 0; at most one segment is
            // removed per frame.
            if (segments.get(0).endX <= 0) {
                segments.remove(0);
            }
        }

        // Same pacing as the other views: short frames are padded to 16 ms, and long ones repost
        // at once.
        if (offset > 1000f / 60) {
            postInvalidate();
        } else {
            postInvalidateDelayed((long) (1000 / 60 - offset));
        }
    }

    /**
     * Rebuilds the chain from the center outward until it passes 110% of the half width. Existing
     * WaveSegment objects are reused by index before new ones are appended. Peak heights are y
     * values measured from the top, so a smaller y is a taller peak.
     */
    private void addSegments(int strength) {
        float height = getHeight() / 2;
        float top = height - 2;

        float lastStartX = getWidth() / 2f;
        float lastStartY = 0;

        synchronized (segments) {
            // end becomes the last segment lying wholly left of the center. If no segment reaches
            // the center, end stays the last index and new segments are appended.
            int end = segments.size() - 1;
            for (int i = 0; i < segments.size(); i++) {
                if (segments.get(i).getEndX() >= getWidth() / 2f) {
                    end = i - 1;

                    break;
                }
            }

            // Without such a segment, the chain restarts at the center on the baseline height.
            if (segments.isEmpty() || end < 0) {
                lastStartY = height;
            } else {
                lastStartX = segments.get(end).getEndX();
                lastStartY = segments.get(end).getTopY();
            }

            while (true) {

                float minTop;
                float maxTop;

                // Strength sets the y range of new peaks, with height being half the view height.
                // For height 200: 75 or more gives 5 to 100; 60 gives max (75 − 60) × 200 / 25 + 5
                // = 125 and min 115; 50 or less keeps peaks within 190 to 198, near the center
                // line.
                if (strength >= 75) {
                    minTop = 5;
                    maxTop = height / 2;
                } else {
                    if (strength > 50) {
                        maxTop = (75 - strength) * height / 25 + 5;

                        minTop = maxTop - 10;
                    } else {
                        minTop = height - 10;
                        maxTop = top;
                    }
                }


                // Random segment width of 10 to 50 px, with a rise speed of 0.015 to 0.03 below.
                float elementWidth = random.nextFloat() * 40 + 10;

                float positiveTop = random.nextFloat() * (maxTop - minTop) + minTop;
                float dv = random.nextFloat() * 0.015f + 0.015f;

                end++;
                if (segments.size() > end) {
                    // The peak becomes endY, and top becomes the bounce bound. height − peak is
                    // the attenuation that scales topY's speed, so taller peaks move more pixels
                    // per frame. The peak itself scales startY's speed.
                    segments.get(end).init(lastStartX, lastStartY, lastStartX + elementWidth, positiveTop, dv, top, height - positiveTop, positiveTop, height);
                } else {
                    segments.add(new WaveSegment(lastStartX, lastStartY, lastStartX + elementWidth, positiveTop, dv, top, height - positiveTop, positiveTop, height));
                }


                lastStartX += elementWidth;

                // With width 1000, the loop stops once lastStartX reaches 550, and the list's last
                // segment gets topY equal to height, flat on the center line.
                if (lastStartX >= getWidth() / 2f * 1.1f) {
                    segments.get(segments.size() - 1).topY = height;
                }

                if (!(lastStartX < getWidth() / 2f * 1.1f)) {
                    return;
                }

                // The next segment begins at this segment's peak height.
                lastStartY = positiveTop;
            }
        }
    }


    /**
     * One piece of the outline. Its x range scrolls left; topY rises from near the center line to
     * endY, falls back to yBound and then oscillates a few pixels above it, while startY falls and
     * oscillates the same way at its own speed.
     */
    public static class WaveSegment {
        private static Random random = new Random();
        float startX;
        float startY;
        float endX;
        float topY;

        float endY;

        float v;

        float startV;

        float yBound;

        float startYBound;

        float attenuation;
        float startAttenuation;
        float baseYBound;

        float randomA;

        float randomB;

        float ratio;

        float scale;


        public WaveSegment(float startX, float startY, float endX, float endY, float v, float yBound, float attenuation, float startAttenuation, float baseYBound) {
            init(startX, startY, endX, endY, v, yBound, attenuation, startAttenuation, baseYBound);
        }


        /**
         * topY starts 2 px above baseYBound, and the baseYBound field takes yBound, the value the
         * bounce phases return to. ratio stays 0.5 unless endY ≥ startY, i.e. the peak is no
         * higher on screen than the start; then ratio becomes 1 − randomA and randomA is fixed at
         * 0.5.
         */
        void init(float startX, float startY, float endX, float endY, float v, float yBound, float attenuation, float startAttenuation, float baseYBound) {
            this.endX = endX;
            this.topY = baseYBound - 2;
            this.endY = endY;

            this.startX = startX;
            this.startY = startY;

            this.v = v;
            this.startV = v;

            this.yBound = yBound;
            this.startYBound = yBound;
            this.baseYBound = yBound;


            this.attenuation = attenuation;
            this.startAttenuation = startAttenuation;

            randomA = random.nextFloat() * 1f + 0;
            randomB = random.nextFloat() * 0.5f + 0;
            ratio = 0.5f;

            scale = 1.0f;

            if (!(endY - startY < 0)) {
                ratio = 1 - randomA;
                randomA = 0.5f;
            }
        }

        /**
         * Moves 5 px per 60 fps frame. Both ends clamp at 0, so a segment shrinks to zero width at
         * the left edge instead of going negative.
         */
        void advance(float progress) {
            endX -= 5 * progress;
            startX -= 5 * progress;

            if (endX < 0) {
                endX = 0;
            }

            if (startX < 0) {
                startX = 0;
            }
        }

        /**
         * With height 200, peak 50 and v 0.02, attenuation 150 gives 3 px per frame, so topY
         * climbs from 198 to 50 in about 50 frames before endY becomes -1.
         */
        void animate(float progress) {
            // endY < 0 marks that topY has reached its target and now bounces
            if (endY >= 0) {
                float step = this.v * (this.attenuation) * progress;

                topY -= step;

                if (topY <= endY) {
                    endY = -1;
                }
            } else {
                // In the bounce phase topY moves back down 3 px per frame and is clamped at yBound
                // 198. The next frame reverses with attenuation 8: topY 195, yBound 187. It rises
                // at 0.16 px per frame until it drops below 187, then flips again with yBound
                // reset to baseYBound, so it keeps swinging between about 187 and 198.
                float step = this.v * (this.attenuation) * progress;
                float previousY = this.topY;

                topY += step;

                if (v > 0 && topY > yBound) {
                    if (previousY == yBound) {
                        attenuation = 8;

                        v *= -1;
                        topY = yBound - step;
                        yBound = topY - attenuation;
                    } else {
                        topY = yBound;
                    }
                } else if (v < 0 && topY < yBound) {
                    v = -v;
                    yBound = baseYBound;
                }
            }


            // startY follows the same clamp-and-reverse scheme independently, using startV and
            // startAttenuation. It has no rise phase: it moves from the previous peak straight
            // toward startYBound.
            float step = startV * (startAttenuation) * progress;
            float previousY = startY;

            startY += step;

            if (startV > 0 && startY > startYBound) {
                if (previousY == startYBound) {
                    startAttenuation = 8;
                    startV *= -1;
                    startY = startYBound - step;
                    startYBound = startY - startAttenuation;
                } else {
                    startY = startYBound;
                }
            } else if (startV < 0 && startY < startYBound) {
                startV = -startV;
                startYBound = baseYBound;
            }
        }

        public float getEndX() {
            return endX;
        }

        public float getTopY() {
            return topY;
        }

        public float getStartX() {
            return startX;
        }

        public float getStartY() {
            return startY;
        }

        public float getRandomA() {
            return randomA;
        }

        public float getRandomB() {
            return randomB;
        }

        public float getRatio() {
            return ratio;
        }

        public float getScale() {
            return scale;
        }

    }
}
