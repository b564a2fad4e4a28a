/*
 * Appends one cubic Bézier from the path's current point to the segment's end at topY, with
 * control points set ratio and randomB fractions of the width in from each end.
 */
package basic.common.bezier;

import android.graphics.Path;

/**
 * 描    述：把声波的一段（起点到终点顶部）以三次贝塞尔曲线接到路径上
 */
public class WaveSegmentPath {

    public static void append(VoiceWaveView.WaveSegment segment, Path path) {
        float width = segment.getEndX() - segment.getStartX();
        path.cubicTo(segment.getStartX() + width * segment.getRatio(), segment.getStartY(),
                segment.getEndX() - width * segment.getRandomB(), segment.getTopY(),
                segment.getEndX(), segment.getTopY());
    }
}
