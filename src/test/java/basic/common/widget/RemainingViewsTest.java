/*
 * Drives custom widgets from a plain Activity with synthetic MotionEvents and a Canvas that
 * records draw calls. The main looper's virtual clock is advanced by hand, so animations, long
 * presses and settle scrolls run in a fixed order. The lottery board talks through EventBus
 * Intents, whose actions are collected in posted; listener-based widgets log into calls. Shared
 * helpers build exact-size layouts, 40 px row adapters and three-page pager adapters. setUp
 * registers with EventBus before each test and tearDown unregisters, so posted only sees the
 * current test's events.
 */
package basic.common.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import basic.common.util.DeviceUtil;
import basic.common.util.DisplayUtil;
import basic.common.widget.normal.LogoLineLinearLayoutManager;
import basic.common.widget.view.*;
import basic.common.widget.view.sidebar.OnTouchingLetterChangedListener;
import basic.common.widget.view.sidebar.QuickSideBarTipsView;
import basic.common.widget.view.sidebar.QuickSideBarView;

import com.android.kaixin001.question.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.lanterel.instantgame.model.mission.LotteryResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The remaining views (issue 9), each used from a plain host Activity as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class RemainingViewsTest {

    /**
     * A fresh Activity per test, already taken through its setup lifecycle.
     */
    private Activity host;
    /**
     * Actions of Intents posted on EventBus, in arrival order.
     */
    private final List<String> posted = new ArrayList<>();
    /**
     * Listener callbacks from the widget under test, in order; tests clear it before the part they
     * check.
     */
    private final List<String> calls = new ArrayList<>();

    @Subscribe
    public void onEvent(Intent intent) {
        // Uses EventBus's default posting-thread delivery, so a post made during looper work is
        // recorded before idleFor returns.
        posted.add(intent.getAction());
    }

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs every main-looper task due within the given virtual milliseconds.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void show(View view) {
        host.setContentView(view);
        // One virtual millisecond lets the layout pass posted by setContentView run, so the view
        // has its size.
        idleFor(1);
    }

    private static void layout(View view, int w, int h) {
        // EXACTLY specs fix the measured size regardless of the view's own preferences.
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time 0 and meta state 0; each call obtains a new event that is dispatched once.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Draws a frame every 16 ms for the given time, as the screen would. */
    private static void frames(View view, long ms, Canvas canvas) {
        // One draw per 16 ms of virtual time, so a draw-driven animation advances about as it
        // would on screen.
        for (long t = 0; t < ms; t += 16) {
            view.draw(canvas);
            idleFor(16);
        }
    }

    /** A canvas that notes the texts and round rectangles drawn on it. */
    private static class Recorder extends Canvas {
        /**
         * Backed by a 1 by 1 bitmap; the overrides record calls instead of drawing.
         */
        final List<String> texts = new ArrayList<>();
        final List<Float> textXs = new ArrayList<>();
        final List<Integer> rectColors = new ArrayList<>();
        final List<float[]> roundRects = new ArrayList<>(); // color, centerX, centerY, width

        Recorder() {
            super(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            textXs.add(x);
        }

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            rectColors.add(paint.getColor());
        }

        @Override
        public void drawText(String text, int start, int end, float x, float y, Paint paint) {
            // Only the substring is recorded; this overload adds nothing to textXs.
            texts.add(text.substring(start, end));
        }

        @Override
        public void drawRoundRect(RectF r, float rx, float ry, Paint paint) {
            roundRects.add(new float[]{paint.getColor(), r.centerX(), r.centerY(), r.width()});
        }
    }

    private static LotteryResult result(int type, int gold) {
        LotteryResult r = new LotteryResult();
        r.setRewardType(type);
        r.setRewardGold(gold);
        return r;
    }

    /** Spins the board and returns the cell (0-8) it stopped on, or -1 if it never finished. */
    private int spin(LotteryView board, LotteryResult result) {
        // A round rectangle in the highlight colour and narrower than half the board marks the lit
        // cell. Its centre maps to a 3 by 3 grid as row*3 + column, each index being
        // floor(coordinate*3/size). For size 300, a centre at (250, 150) gives row 1 and column 2,
        // which is cell 5.
        posted.clear();
        int highlight = host.getResources().getColor(R.color.outer_circle_bg_color);
        int size = board.getMeasuredWidth();
        int last = -1;
        // Hands the board the result that decides where it stops; the loop then runs at most 200
        // frames of 50 ms while waiting for TURN_FINISHED.
        board.setInvalidateTimes(result);
        for (int i = 0; i < 200 && !posted.contains(TURN_FINISHED); i++) {
            Recorder canvas = new Recorder();
            board.draw(canvas);
            for (float[] r : canvas.roundRects) {
                if ((int) r[0] == highlight && r[3] < size / 2) {
                    last = (int) (r[2] * 3 / size) * 3 + (int) (r[1] * 3 / size);
                }
            }
            idleFor(50);
        }
        return posted.contains(TURN_FINISHED) ? last : -1;
    }

    private static final String GET_RESULT = "com.lanterel.instantgame.lottery.view.get.result";
    private static final String TURN_FINISHED = "com.lanterel.instantgame.lottery.view.turnfinished.result";

    // ---- A. lottery board ----

    @Test
    public void lotteryBoardAsksForAResultAndStopsOnThePrizeCellOfEachKind() {
        LotteryView board = new LotteryView(host, null);
        show(board);
        // The board's side length; taps aim at its centre.
        int size = board.getMeasuredWidth();
        Recorder first = new Recorder();
        board.draw(first);
        assertTrue(first.texts.containsAll(Arrays.asList("立即", "抽奖")));
        board.draw(first);
        int centre = host.getResources().getColor(R.color.inner_circle_bg_color);
        // Two draws must paint the centre square in the same colour both times.
        assertEquals(Arrays.asList(centre, centre), first.rectColors);// the centre square keeps its colour after the first frame

        touch(board, MotionEvent.ACTION_DOWN, size / 2f, size / 2f);
        touch(board, MotionEvent.ACTION_UP, size / 2f, size / 2f);
        // A tap in the centre only asks for a result; the board does not spin yet.
        assertEquals(Arrays.asList(GET_RESULT), posted);

        // Expected stops: type 1 with 10 gold lands on cell 0; 50 or 30 gold lands on a corner (2,
        // 8 or 6). 100 gold, or type 2, lands on an edge cell (1, 5, 7 or 3).
        assertEquals(0, spin(board, result(1, 10)));
        assertTrue(Arrays.asList(2, 8, 6).contains(spin(board, result(1, 50))));
        assertTrue(Arrays.asList(2, 8, 6).contains(spin(board, result(1, 30))));
        assertTrue(Arrays.asList(1, 5, 7, 3).contains(spin(board, result(1, 100))));
        assertTrue(Arrays.asList(1, 5, 7, 3).contains(spin(board, result(2, 0))));
    }

    @Test
    public void lotteryWithATargetStepAttributeSpinsAndBlinksAgainAfterTheTurn() {
        // The lotteryEndStep attribute is given as "5"; with it the board is still expected to
        // stop on cell 0 for the 10-gold result.
        LotteryView board = new LotteryView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.lotteryEndStep, "5").build());
        show(board);
        assertEquals(0, spin(board, result(1, 10)));
        idleFor(400);
        board.draw(new Recorder());
        // The invalidate flag is cleared after a draw, so only a redraw requested during the next
        // 900 ms can set it again.
        shadowOf(board).clearWasInvalidated();
        idleFor(900);
        assertTrue("the lights keep redrawing after the turn", shadowOf(board).wasInvalidated());
    }

    // ---- B. swipe-back ----

    @Test
    public void swipeBackSpringsBackOnAShortDragAndFinishesPastAQuarter() {
        host.setContentView(new TextView(host));
        SwipeBackLayout swipe = new SwipeBackLayout(host, null);
        // Attaches to the Activity's window, so the touches go through the decor view.
        swipe.attachToActivity(host);
        idleFor(1);
        View decor = host.getWindow().getDecorView();
        Canvas canvas = new Recorder();
        int width = swipe.getWidth();
        // The width is only known after the layout pass run by the previous idle.
        assertTrue(width > 0);

        // Starts 5 px from the left edge; the moves follow in 10 px steps up to an eighth of the
        // width.
        touch(decor, MotionEvent.ACTION_DOWN, 5, 200);
        for (int x = 15; x <= width / 8; x += 10) {
            touch(decor, MotionEvent.ACTION_MOVE, x, 200);
        }
        // A negative scrollX means the content follows the finger to the right.
        assertTrue(swipe.getScrollX() < 0);
        touch(decor, MotionEvent.ACTION_UP, width / 8f, 200);
        // Drawing frames after release lets the spring-back settle to 0, and the Activity is not
        // finished.
        frames(decor, 500, canvas);
        assertEquals(0, swipe.getScrollX());
        assertFalse(host.isFinishing());

        touch(decor, MotionEvent.ACTION_DOWN, 5, 200);
        // The same gesture carried to half the width, past a quarter, is expected to finish the
        // Activity.
        for (int x = 15; x <= width / 2; x += 10) {
            touch(decor, MotionEvent.ACTION_MOVE, x, 200);
        }
        touch(decor, MotionEvent.ACTION_UP, width / 2f, 200);
        frames(decor, 1000, canvas);
        assertTrue(host.isFinishing());
    }

    @Test
    public void swipeBackLeavesTheDragToANestedPagerPastItsFirstPage() {
        LinearLayout page = new LinearLayout(host);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(new View(host), -1, 300);
        FrameLayout frame = new FrameLayout(host);
        ViewPager pager = new ViewPager(host);
        pager.setAdapter(pages(false));
        // The pager starts on page 1, so it can still scroll back to the right.
        pager.setCurrentItem(1);
        frame.addView(pager, -1, 300);
        page.addView(frame);
        host.setContentView(page);
        SwipeBackLayout swipe = new SwipeBackLayout(host, null);
        swipe.attachToActivity(host);
        idleFor(1);
        View decor = host.getWindow().getDecorView();
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        // Presses mid-pager, 150 px into its 300 px height, near the left edge of the window.
        touch(decor, MotionEvent.ACTION_DOWN, 5, at[1] + 150);
        for (int x = 15; x <= 200; x += 10) {
            touch(decor, MotionEvent.ACTION_MOVE, x, at[1] + 150);
        }
        // The drag goes to the pager, so the swipe layout never scrolls.
        assertEquals(0, swipe.getScrollX());
    }

    // ---- C. zoom transition ----

    @Test
    public void smoothImageViewZoomsInFromTheThumbnailAndOutAgain() {
        final List<Integer> modes = new ArrayList<>();
        SmoothImageView image = new SmoothImageView(host);
        GradientDrawable picture = new GradientDrawable();
        // A 200 by 100 drawable gives the zoom a non-square image to scale.
        picture.setSize(200, 100);
        image.setImageDrawable(picture);
        image.setOnTransformListener(new SmoothImageView.OnTransformListener() {
            public void onTransform(int mode) {
                modes.add(mode);
            }
        });
        show(image);
        Canvas canvas = new Recorder();
        // Thumbnail geometry the zoom-in starts from and the zoom-out returns to.
        image.setOriginalInfo(60, 60, 20, 40);
        image.transformIn();
        frames(image, 400, canvas);
        assertTrue(modes.contains(1));
        image.transformOut();
        frames(image, 400, canvas);
        assertTrue(modes.contains(2));
        // Modes as reported: 1 after zooming in, then 2 and 99 during or after zooming out.
        assertTrue(modes.contains(99));
    }

    // ---- D. letter index ----

    @Test
    public void sideBarsReportTheTouchedLetterAndShowIt() {
        QuickSideBarView bar = new QuickSideBarView(host);
        HashMap<Character, Integer> index = new HashMap<>();
        // Letters are inserted out of order and include '*'. The bar is expected to order them A,
        // B, C and put '*' last, at index 3.
        for (char c : new char[]{'C', '*', 'A', 'B'}) {
            index.put(c, 0);
        }
        bar.updateLetters(null, index);
        bar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
            public void onLetterChanged(String letter, int position, float y) {
                calls.add("changed " + letter + " " + position);
            }

            public void onLetterTouching(String letter, boolean touching) {
                calls.add("touching " + letter + " " + touching);
            }
        });
        layout(bar, 40, 400);
        float item = host.getResources().getDimension(R.dimen.height_quicksidebaritem);
        // Four items are centred vertically. Touching 1.5 items below the top hits index 1 (B),
        // and 3.5 items hits index 3 ('*').
        float top = (400 - 4 * item) / 2;
        touch(bar, MotionEvent.ACTION_DOWN, 20, top + item * 1.5f);
        touch(bar, MotionEvent.ACTION_MOVE, 20, top + item * 3.5f);
        Recorder canvas = new Recorder();
        bar.draw(canvas);
        assertEquals(Arrays.asList("A", "B", "C"), canvas.texts); // "*" is drawn as a star
        touch(bar, MotionEvent.ACTION_UP, 20, top + item * 3.5f);
        // Each change reports the letter and its index, then a touching flag; the release reports
        // a null letter with false.
        assertEquals(Arrays.asList("changed B 1", "touching B true", "changed * 3", "touching null false"), calls);
        calls.clear();
        index.remove('*');
        index.remove('C');
        bar.updateLetters(null, index);
        layout(bar, 40, 400);// the next layout pass centres the two letters
        // Two letters remain, centred on (400 - 2*item)/2, and half an item below that hits A at
        // index 0.
        touch(bar, MotionEvent.ACTION_DOWN, 20, (400 - 2 * item) / 2 + item * 0.5f);
        assertEquals("changed A 0", calls.get(0));

        QuickSideBarTipsView tips = new QuickSideBarTipsView(host, null);
        layout(tips, 100, 400);
        // The tips view places its badge from the y it is given: for y 150 the next layout is
        // expected to put the badge top at 100.
        tips.setText("B", 1, 150);
        layout(tips, 100, 400);
        View badge = tips.getChildAt(0);
        assertEquals(100, badge.getTop());
        Recorder tipsCanvas = new Recorder();
        badge.draw(tipsCanvas);
        assertEquals(Arrays.asList("B"), tipsCanvas.texts);
        // The badge's own text x must be positive, so the letter is drawn inside it.
        assertTrue("the first letter is drawn inside the badge", tipsCanvas.textXs.get(0) > 0);

        calls.clear();
        SideIndexBar indexBar = new SideIndexBar(host, null);
        TextView hint = new TextView(host);
        indexBar.setOverlayTextView(hint);
        indexBar.setOnIndexChangedListener(new SideIndexBar.OnIndexChangedListener() {
            public void onIndexChanged(String label, int position) {
                calls.add(label + " " + position);
            }
        });
        layout(indexBar, 40, 470);// 28 labels of 16 px, drawn 11 px down
        // y = 11 + 15 lies in label 0, and 11 + 2*16 + 15 lies in label 2.
        touch(indexBar, MotionEvent.ACTION_DOWN, 20, 11 + 15);
        touch(indexBar, MotionEvent.ACTION_MOVE, 20, 11 + 2 * 16 + 15);
        assertEquals("A", hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());
        touch(indexBar, MotionEvent.ACTION_UP, 20, 11 + 2 * 16 + 15);
        // The overlay shows the touched label while the finger is down and is hidden on release.
        assertEquals(View.GONE, hint.getVisibility());
        // Only changes are reported: label 0 on down and A at index 2 on move, with nothing again
        // on release.
        assertEquals(Arrays.asList("定位 0", "A 2"), calls);
    }

    // ---- E. drag-sort list ----

    private static BaseAdapter rows(final int count) {
        // Each row is a fixed 40 px, so row i spans y from 40*i to 40*i + 40 when the list is not
        // scrolled.
        return new BaseAdapter() {
            public int getCount() { return count; }

            public Object getItem(int position) { return position; }

            public long getItemId(int position) { return position; }

            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout row = new FrameLayout(parent.getContext());
                row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                TextView text = new TextView(parent.getContext());
                text.setText("row " + position);
                row.addView(text);
                return row;
            }
        };
    }

    /** Long-presses the row at downY, drags it to dropY and releases; returns the reported moves. */
    private List<String> drag(int rowCount, float downY, float dropY) {
        // No header and a full-height list.
        return drag(rowCount, 0, downY, dropY);
    }

    /** As above; with top > 0 the list has a header, is 200 px high and starts at position top. */
    private List<String> drag(int rowCount, int top, float downY, float dropY) {
        DragSortListView list = new DragSortListView(host, null);
        list.setDivider(null);
        // The header takes position 0, so with it row numbers and adapter positions differ by one.
        if (top > 0) list.addHeaderView(new View(host));
        list.setAdapter(rows(rowCount));
        list.setOnDragStateListener(new DragSortListView.DragStateListener() {
            public void onItemMoved(BaseAdapter adapter, int from, int to) {
                calls.add(from + "->" + to);
            }

            public void onDragStarted() {
                calls.add("started");
            }
        });
        host.setContentView(list, new ViewGroup.LayoutParams(-1, top > 0 ? 200 : -1));
        // Puts position top at the top of the list before any touch.
        list.setSelection(top);
        idleFor(1);
        // Drops anything logged while the list was set up.
        calls.clear();
        touch(list, MotionEvent.ACTION_DOWN, 50, downY);
        // Waits past the long-press and tap timeouts so the long press starts the drag.
        idleFor(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 50);
        // Moves in 10 px steps toward dropY and draws after each move, as a screen would between
        // events; it stops within 10 px of dropY.
        for (float y = downY; ; y += (dropY > downY ? 10 : -10)) {
            touch(list, MotionEvent.ACTION_MOVE, 50, y);
            list.draw(new Recorder());
            if (Math.abs(y - dropY) < 10) break;
        }
        touch(list, MotionEvent.ACTION_UP, 50, dropY);
        return calls;
    }

    @Test
    public void dragSortListReportsTheMoveOfALongPressedRow() {
        // With 40 px rows, y 60 is in row 1 and y 130 is in row 3, so the move is 1->3.
        assertEquals(Arrays.asList("started", "1->3"), drag(5, 60, 130));
    }

    @Test
    public void dragSortListDropBelowTheLastRowMovesToTheLastPosition() {
        // Three rows end at y 120, so a drop at 300 lands past the last row and maps to position
        // 2.
        assertEquals(Arrays.asList("started", "0->2"), drag(3, 20, 300));
    }

    @Test
    public void dragSortListScrolledPastItsHeaderDropsOnTheRowReleasedOn() {
        // rows 9..13 on screen; row 11 dropped on the first visible row
        assertEquals(Arrays.asList("started", "11->9"), drag(30, 10, 95, 15));
    }

    // ---- F. decorations ----

    private RecyclerView recycler(RecyclerView.LayoutManager manager, RecyclerView.ItemDecoration decoration, final int count) {
        // Items of 40 px in a list laid out at exactly 300 by 400.
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(manager);
        rv.addItemDecoration(decoration);
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return count;
            }
        });
        layout(rv, 300, 400);
        return rv;
    }

    /** left, top, right, bottom decoration of the item at the given position. */
    private static String offsets(RecyclerView rv, int position) {
        // Reads the offsets the layout manager applied to the bound child, so the item must be on
        // screen.
        View child = rv.getLayoutManager().findViewByPosition(position);
        RecyclerView.LayoutManager m = rv.getLayoutManager();
        return m.getLeftDecorationWidth(child) + "," + m.getTopDecorationHeight(child) + ","
                + m.getRightDecorationWidth(child) + "," + m.getBottomDecorationHeight(child);
    }

    @Test
    public void decorationsGiveSectionHeadersAndEqualGaps() {
        Map<Integer, String> titles = new HashMap<>();
        // Sections start at items 0 and 3. Items with a title get a 30 dp header gap on top, and
        // item 1 gets none.
        titles.put(0, "*");
        titles.put(3, "B");
        RecyclerView list = recycler(new LogoLineLinearLayoutManager(host), new FloatingItemDecoration(host, titles, true), 20);
        int header = DisplayUtil.dip2px(host, 30);
        assertEquals("0," + header + ",0,0", offsets(list, 0));
        assertEquals("0,0,0,0", offsets(list, 1));
        assertEquals("0," + header + ",0,0", offsets(list, 3));
        Recorder canvas = new Recorder();
        list.draw(canvas);
        // Drawn in order: the header for item 0, the header for item 3, then the sticky header on
        // top. The "*" title is drawn as the fixed Chinese label rather than as a star.
        assertEquals(Arrays.asList("特别关心的朋友", "B", "特别关心的朋友"), canvas.texts);
        // Scrolls past the first header, three items and 5 px more, so item 3 sits under the top
        // edge.
        list.scrollBy(0, header + 3 * 40 + 5); // item 3 (section B) at the top
        layout(list, 300, 400);
        canvas = new Recorder();
        list.draw(canvas);
        assertEquals("B", canvas.texts.get(canvas.texts.size() - 1)); // the sticky header

        // With spacing 30 over 3 columns including edges, column c is expected to get left = 30 -
        // c*30/3 and right = (c+1)*30/3. That is 30,10 for column 0, 20,20 for column 1 and 10,30
        // for column 2. The top gap goes on the first row only, and every item gets a bottom gap.
        RecyclerView grid = recycler(new GridLayoutManager(host, 3), new GridSpacingItemDecoration(3, 30, true), 6);
        assertEquals("30,30,10,30", offsets(grid, 0));
        assertEquals("20,30,20,30", offsets(grid, 1));
        assertEquals("10,0,30,30", offsets(grid, 5));
        // Without edges, left = c*30/3 and right = 30 - (c+1)*30/3, giving 0,20 for column 0 and
        // 20,0 for column 2. The top gap is 30 on every row after the first, with no bottom gap.
        grid = recycler(new GridLayoutManager(host, 3), new GridSpacingItemDecoration(3, 30, false), 6);
        assertEquals("0,0,20,0", offsets(grid, 0));
        assertEquals("20,30,0,0", offsets(grid, 5));

        // Spacing 8 on the left, right and bottom of every item, and on top only for the first
        // item.
        RecyclerView spaced = recycler(new LogoLineLinearLayoutManager(host), new SpacesItemDecoration(8), 3);
        assertEquals("8,8,8,8", offsets(spaced, 0));
        assertEquals("8,0,8,8", offsets(spaced, 1));
    }

    // ---- G. pagers and containers ----

    private static PagerAdapter pages(final boolean clickable) {
        // Three plain pages; clickable decides whether a page consumes the touches that reach it.
        return new PagerAdapter() {
            public int getCount() { return 3; }

            public boolean isViewFromObject(View view, Object object) { return view == object; }

            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                page.setClickable(clickable);
                container.addView(page);
                return page;
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
    }

    private static void swipeLeft(View view) {
        // A 210 px leftward drag in 20 px steps, enough to reach the next page when scrolling is
        // allowed.
        touch(view, MotionEvent.ACTION_DOWN, 250, 100);
        for (int x = 240; x >= 40; x -= 20) {
            touch(view, MotionEvent.ACTION_MOVE, x, 100);
        }
        touch(view, MotionEvent.ACTION_UP, 40, 100);
    }

    @Test
    public void pagersAndContainersRouteTouchesAsSet() {
        NoScrollViewPager noScroll = new NoScrollViewPager(host, null);
        noScroll.setAdapter(pages(false));
        show(noScroll);
        noScroll.setNoScroll(true);
        swipeLeft(noScroll);
        assertEquals(0, noScroll.getCurrentItem());
        noScroll.setNoScroll(false);
        swipeLeft(noScroll);
        assertEquals(1, noScroll.getCurrentItem());

        NoScrollByTouchViewPager blockable = new NoScrollByTouchViewPager(host, null);
        blockable.setAdapter(pages(true));
        show(blockable);
        // Clickable pages give the touch a child that consumes it, so blocking has to stop the
        // drag even so.
        blockable.setBlockTouchScroll(true);
        swipeLeft(blockable);
        assertEquals(0, blockable.getCurrentItem());
        blockable.setBlockTouchScroll(false);
        swipeLeft(blockable);
        assertEquals(1, blockable.getCurrentItem());

        FixedViewPager fixed = new FixedViewPager(host);
        fixed.setAdapter(pages(true));
        show(fixed);
        fixed.setLongClicked(true);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0);
        // A long-clicked pager claims the gesture from its first down event.
        assertTrue("a long-clicked pager takes every touch", fixed.onInterceptTouchEvent(down));

        // the swipe layout: a clickable surface over a 100 px menu; opened, it steals horizontal moves
        InterceptAllWhenOnSwipeLayout swipe = new InterceptAllWhenOnSwipeLayout(host);
        // Added first, so it sits under the surface; the surface covers the full 300 px width.
        View menu = new View(host);
        swipe.addView(menu, new FrameLayout.LayoutParams(100, 100));
        View surface = new View(host);
        surface.setClickable(true);
        swipe.addView(surface, new FrameLayout.LayoutParams(300, 100));
        layout(swipe, 300, 100);
        touch(swipe, MotionEvent.ACTION_DOWN, 250, 50);
        // Closed, a 15 px horizontal move is not intercepted.
        assertFalse(swipe.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 265, 50, 0)));
        touch(swipe, MotionEvent.ACTION_UP, 250, 50);
        // A 200 px drag to the left opens the layout.
        touch(swipe, MotionEvent.ACTION_DOWN, 250, 50);
        for (int x = 230; x >= 50; x -= 20) {
            touch(swipe, MotionEvent.ACTION_MOVE, x, 50);
        }
        touch(swipe, MotionEvent.ACTION_UP, 50, 50);
        assertEquals(SwipeLayout.Status.Open, swipe.getOpenStatus());
        touch(swipe, MotionEvent.ACTION_DOWN, 150, 50);
        // Open, the same 15 px move is intercepted.
        assertTrue(swipe.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 165, 50, 0)));

        // blocked: the listener sees the touches, the child none
        TouchBlockableRelativeLayout blocker = new TouchBlockableRelativeLayout(host);
        View child = new View(host);
        child.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                calls.add("child click");
            }
        });
        blocker.addView(child, new ViewGroup.LayoutParams(100, 100));
        blocker.setBlockedTouchEventListener(new TouchBlockableRelativeLayout.BlockedTouchListener() {
            public boolean onBlockedTouch(MotionEvent event) {
                // Action 0 is ACTION_DOWN and 1 is ACTION_UP.
                calls.add("blocked " + event.getAction());
                return true;
            }
        });
        show(blocker);
        blocker.setBlocked(true);
        touch(blocker, MotionEvent.ACTION_DOWN, 50, 50);
        touch(blocker, MotionEvent.ACTION_UP, 50, 50);
        blocker.setBlocked(false);
        touch(blocker, MotionEvent.ACTION_DOWN, 50, 50);
        touch(blocker, MotionEvent.ACTION_UP, 50, 50);
        idleFor(1);
        // While blocked only the listener saw the down and up; once unblocked the child received
        // its click.
        assertEquals(Arrays.asList("blocked 0", "blocked 1", "child click"), calls);
    }

    @Test
    public void popupRootReportsLongPressAndClick() {
        CusPopupWindowRootRelativeLayout root = new CusPopupWindowRootRelativeLayout(host, null);
        root.setCallback(new PopupEventListener() {
            public void onLongPress(int x, int y) {
                calls.add("long " + x + "," + y);
            }

            public void onClick() {
                calls.add("click");
            }
        });
        show(root);
        // The expected long-press y is the touch y minus the status bar height, so it counts from
        // below the status bar.
        int statusBar = DeviceUtil.getStatusBarHeight(host);
        touch(root, MotionEvent.ACTION_DOWN, 40, 100);
        // Holds past the long-press timeout; the second, quick tap below should then report a
        // click.
        idleFor(ViewConfiguration.getLongPressTimeout() + 50);
        touch(root, MotionEvent.ACTION_UP, 40, 100);
        touch(root, MotionEvent.ACTION_DOWN, 40, 100);
        touch(root, MotionEvent.ACTION_UP, 40, 100);
        idleFor(100);
        assertEquals(Arrays.asList("long 40," + (100 - statusBar), "click"), calls);
    }

    @Test
    public void measureHelpersShowEmptyViewsAndTakeTheirFullHeight() {
        EmptyRecyclerView rv = new EmptyRecyclerView(host, null);
        rv.setLayoutManager(new LogoLineLinearLayoutManager(host));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
            protected void convert(BaseViewHolder helper, String item) {
            }
        };
        rv.setAdapter(adapter);
        TextView empty = new TextView(host);
        rv.setEmptyView(empty);
        // An adapter with no data shows the empty view and hides the list.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, rv.getVisibility());
        adapter.setNewData(new ArrayList<>(Arrays.asList("a", "b")));
        // setNewData with two items swaps the visibilities of the list and the empty view.
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, rv.getVisibility());
        rv.setAdapter(adapter); // the same adapter again, then none
        rv.setAdapter(null);

        // An unspecified height lets these views report their full content height: 5 rows of 40 px
        // give 200. Two columns need 3 rows, which gives 120.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int width = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        NoScrollListView list = new NoScrollListView(host);
        list.setDivider(null);
        list.setAdapter(rows(5));
        list.measure(width, unspecified);
        assertEquals(200, list.getMeasuredHeight());
        NoScrollGridView grid = new NoScrollGridView(host);
        grid.setNumColumns(2);
        grid.setAdapter(rows(5));
        grid.measure(width, unspecified);
        assertEquals(120, grid.getMeasuredHeight());

        // Built from a ratio of 1.5 with squareMinSide set.
        SquareRelativeLayout square = new SquareRelativeLayout(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.squareRatio, "1.5").addAttribute(R.attr.squareMinSide, "true").build());
        square.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        // Within at most 600 by 400, the square layout is expected to measure 400 wide and 600
        // (400 * 1.5) tall.
        assertEquals(400, square.getMeasuredWidth());
        assertEquals(600, square.getMeasuredHeight());
    }
}
