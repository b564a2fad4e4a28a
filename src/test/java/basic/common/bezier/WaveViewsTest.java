/*
 * Robolectric tests that lay views out at a fixed size, draw them onto a canvas that records path
 * bounds and horizontal translations, and check those numbers. They cover a voice wave that draws
 * only while started and peaks higher when the strength is louder, a bezier drop that grows from
 * frame to frame, a row of five bezier waves each kept inside its own 100-pixel slot, and a share
 * grid that shows each option's icon and name.
 */
package basic.common.bezier;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import basic.common.share.GroupShareAdapter;
import basic.common.share.ShareOption;

import com.android.kaixin001.question.R;
import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WaveViewsTest {

    /** Keeps the bounds of each path drawn and each horizontal translation. */
    static class RecordingCanvas extends Canvas {
        final List<RectF> paths = new ArrayList<>();
        final List<Float> shifts = new ArrayList<>();

        /**
         * A real bitmap backs the canvas so the super calls have somewhere to draw; 500 by 200
         * fits every view laid out here.
         */
        RecordingCanvas() {
            super(Bitmap.createBitmap(500, 200, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            RectF bounds = new RectF();
            // With exact set to true the bounds follow the curve itself, not its control points,
            // so top and right are the drawn extremes.
            path.computeBounds(bounds, true);
            paths.add(bounds);
            // Still draws, so the recording does not change what the view sees.
            super.drawPath(path, paint);
        }

        @Override
        public void translate(float dx, float dy) {
            shifts.add(dx);
            super.translate(dx, dy);
        }
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * EXACTLY specs force the given size whatever the view asks for, so heights and widths in the
     * assertions are fixed.
     */
    private static <V extends View> V laidOut(V view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    /** Draws frames about 16 ms apart; gives the highest top of the wave drawn (NaN if none). */
    private static float topAfterFrames(VoiceWaveView view, int frames, int strength) throws Exception {
        float top = Float.NaN;
        for (int i = 0; i < frames; i++) {
            // Strength is set again before every frame, as if it came from a live input.
            view.setVoiceStrongInt(strength);
            RecordingCanvas canvas = new RecordingCanvas();
            view.draw(canvas);
            if (!canvas.paths.isEmpty()) {
                // Only the first path of each frame counts; y grows downward, so the smallest top
                // is the highest point the wave reached.
                top = Float.isNaN(top) ? canvas.paths.get(0).top : Math.min(top, canvas.paths.get(0).top);
            }
            // The pause lets a time-based animation move on between frames.
            Thread.sleep(16);
        }
        return top;
    }

    @Test
    public void voiceWaveDrawsWhileStartedAndRisesHigherWhenLouder() throws Exception {
        VoiceWaveView quiet = laidOut(new VoiceWaveView(context()), 400, 200);
        // Before start nothing is drawn, so the helper returns NaN.
        assertTrue(Float.isNaN(topAfterFrames(quiet, 1, 0)));
        quiet.start();
        float quietTop = topAfterFrames(quiet, 40, 0);
        // At strength 0 the wave stays in the lower part of the 200-pixel view, no higher than y
        // 75.
        assertTrue("quiet top " + quietTop, quietTop >= 75);

        VoiceWaveView loud = laidOut(new VoiceWaveView(context()), 400, 200);
        loud.start();
        float loudTop = topAfterFrames(loud, 100, 100); // many frames: the peaks are random
        // At strength 100 some frame must reach above y 40.
        assertTrue("loud top " + loudTop, loudTop < 40);

        loud.stop();
        // After stop nothing is drawn again, even at full strength.
        assertTrue(Float.isNaN(topAfterFrames(loud, 1, 100)));

        VoiceWaveView middle = laidOut(new VoiceWaveView(context()), 400, 200); // between 50 and 75 too
        middle.start();
        float middleTop = topAfterFrames(middle, 40, 55);
        // Strength 55 must still stay at y 60 or below, while 70 on the same view must reach above
        // y 40 within 100 frames.
        assertTrue("top at 55: " + middleTop, middleTop >= 60);
        float louderTop = topAfterFrames(middle, 100, 70);
        assertTrue("top at 70: " + louderTop, louderTop < 40);
    }

    @Test
    public void bezierViewsBreatheAndTheArrayKeepsItsFiveWavesInsideItsWidth() throws Exception {
        BezierWaveView drop = laidOut(new BezierWaveView(context(), null), 200, 200);
        float lastHeight = -1;
        for (int i = 0; i < 3; i++) {
            RecordingCanvas canvas = new RecordingCanvas();
            drop.draw(canvas);
            // Each frame draws two paths, and the second one's height is checked.
            assertEquals(2, canvas.paths.size());
            float height = canvas.paths.get(1).height();
            // Starting lastHeight at -1 lets the first frame pass; each later frame, 30 ms on,
            // must be taller, up to 70.
            assertTrue(height > lastHeight && height <= 70);
            lastHeight = height;
            Thread.sleep(30);
        }

        BezierArrayView array = laidOut(new BezierArrayView(context(), null), 500, 100);
        RecordingCanvas canvas = new RecordingCanvas();
        array.draw(canvas);
        // Five translations of 100 each across a width of 500 place one wave per slot.
        assertEquals(Arrays.asList(0f, 100f, 200f, 300f, 400f), canvas.shifts);
        // Two paths per wave, so five waves give ten.
        assertEquals(10, canvas.paths.size());
        for (RectF wave : canvas.paths) {
            // Each wave is drawn in its own slot's coordinates, so its right edge must stay within
            // 100.
            assertTrue(wave.right <= 100);
        }
    }

    @Test
    public void shareOptionsShowTheirIconAndNameInAGrid() {
        GroupShareAdapter adapter = new GroupShareAdapter() {
        };
        ColorDrawable wechat = new ColorDrawable(0xff07c160);
        adapter.setNewData(Arrays.asList(new ShareOption(wechat, "微信"), new ShareOption(new ColorDrawable(0xff12b7f5), "QQ")));
        RecyclerView grid = new RecyclerView(context());
        // Four columns in a width of 400 make each cell 100 wide, which the final check relies on.
        grid.setLayoutManager(new GridLayoutManager(context(), 4));
        grid.setAdapter(adapter);
        laidOut(grid, 400, 400);

        // Two options give exactly two children.
        assertEquals(2, grid.getChildCount());
        BaseViewHolder first = (BaseViewHolder) grid.getChildViewHolder(grid.getChildAt(0));
        assertEquals("微信", ((TextView) first.getView(R.id.share_way)).getText().toString());
        // The very same drawable object must reach the icon view.
        assertEquals(wechat, ((ImageView) first.getView(R.id.share_icon)).getDrawable());
        assertNotNull(first.getView(R.id.ll_ll));
        // The second option sits in the next column, so it starts at 100 or beyond.
        assertTrue(grid.getChildAt(1).getLeft() >= 100);
    }
}
