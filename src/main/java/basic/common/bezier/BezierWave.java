/*
 * Animates one amplitude between 0 and a random peak: update moves it up at riseSpeed or down at
 * fallSpeed per second, scaled by the elapsed milliseconds, and reverses direction when it reaches
 * either bound.
 */
package basic.common.bezier;

import java.util.Random;

/**
 * 描    述：一个起伏的波：振幅（0..1）快速升到随机峰值，再缓慢回落，循环往复
 */
public class BezierWave {
    /** 正在绘制 */
    public static final int STATE_DRAWING = 1;

    private static final Random random = new Random();

    /**
     * The peak lies in 0.4 to 0.9; rise is 2 to 5 and fall 0.8 to 1.8 units per second.
     */
    private final float maxAmplitude = 0.4f + random.nextFloat() * 0.5f;
    private final float riseSpeed = 2f + random.nextFloat() * 3f;   // 每秒
    private final float fallSpeed = 0.8f + random.nextFloat();      // 每秒
    private float amplitude = random.nextFloat() * maxAmplitude;
    private int direction = 1;

    public float getAmplitude() {
        return amplitude;
    }

    public int getState() {
        return STATE_DRAWING;
    }

    public void update(long elapsedMs) {
        amplitude += direction * (direction > 0 ? riseSpeed : fallSpeed) * elapsedMs / 1000f;
        if (amplitude >= maxAmplitude) {
            amplitude = maxAmplitude;
            direction = -1;
        } else if (amplitude <= 0) {
            amplitude = 0;
            direction = 1;
        }
    }
}
