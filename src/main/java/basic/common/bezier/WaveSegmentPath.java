package basic.common.bezier;

import android.graphics.Path;

/**
 * 描    述：把一段声波（VoiceWaveView.WaveSegment）接到路径上：从段起点到 (endX, topY) 的三次贝塞尔曲线
 */
public class WaveSegmentPath {

    public static void append(VoiceWaveView.WaveSegment segment, Path path) {
        float startX = segment.getStartX();
        float startY = segment.getStartY();
        float dx = segment.getEndX() - startX;
        float ratio = segment.getRatio();
        float c2 = ratio + (1 - ratio) * segment.getRandomA() * segment.getScale();
        path.cubicTo(startX + dx * ratio * (1 - segment.getRandomB()), startY,
                startX + dx * c2, segment.getTopY(),
                segment.getEndX(), segment.getTopY());
    }
}
