/*
 * Robolectric tests for the app's custom views, each placed in a plain Activity and driven with
 * synthetic touches, clicks or key events. idle advances the paused main-looper clock so posted
 * delays and animations run, touch builds a single MotionEvent at a fixed x, and release sends
 * down then up at one point to act as a tap on views that react to the raw touch sequence.
 * Callbacks append tags to calls, whose string form checks both content and order.
 */
package basic.common.widget.view;

import android.app.Activity;
import android.content.ContextWrapper;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.kaixin001.question.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private Activity host;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * idleFor moves the main looper's clock forward by ms and runs every task due by then, so
     * delayed flips and animations finish.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View v, int action, float y) {
        // Only y varies; x is fixed at 10 and the meta state at 0. The event comes from a pool, so
        // it is recycled once dispatched.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Both events carry the same y of 1, so the gesture stays inside the view, like a tap.
     */
    private static void release(View v) {
        touch(v, MotionEvent.ACTION_DOWN, 1);
        touch(v, MotionEvent.ACTION_UP, 1);
    }

    /**
     * Slots are looked up by number, and each area's tag holds a TopbarViewHolder whose button is
     * the text view. In these tests slot 1 is left, 2 is centre, 3 is right2 and 4 is right, as
     * the callback order shows.
     */
    private static TextView areaText(Topbar bar, int slot) {
        return ((Topbar.TopbarViewHolder) bar.getLayout(slot).getTag()).button;
    }

    @Test
    public void topbarShowsItsAreasAndEachReleaseCallsItsListener() {
        Topbar bar = new Topbar(host);
        host.setContentView(bar);
        bar.setTitle("设置");
        bar.setLayoutsVisible(true, true, true);
        // The left text is empty while right2 and right get labels; slot 3 also gets an icon,
        // whose image view is expected to be shown.
        bar.setLayoutTexts("", "编辑", "保存");
        bar.setLayoutIcon(R.drawable.ic_edit_collect, 3);
        // A colour resource id is passed, so the right text colour is expected as the resolved
        // ARGB value 0xFFEF7566.
        bar.setRightTextColor(R.color.public_bg_color_ef7566);
        assertEquals("设置", bar.getTitle());
        assertEquals("保存", areaText(bar, 4).getText().toString());
        assertEquals(0xFFEF7566, areaText(bar, 4).getCurrentTextColor());
        assertTrue(((Topbar.TopbarViewHolder) bar.getLayout(3).getTag()).image.isShown());
        bar.setRightButton("完成", 4);
        assertEquals("完成", areaText(bar, 4).getText().toString());

        bar.setmListener(new Topbar.TopbarListener() {
            public void onLeftClick(View v) { calls.add("left"); }
            public void onRight2Click(View v) { calls.add("right2"); }
            public void onRightClick(View v) { calls.add("right"); }
        });
        bar.setTitleCanClick(true);
        bar.setmTListener(v -> calls.add("title"));
        // Releasing slots 1, 3 and 4 in that order yields left, right2, right.
        for (int slot : new int[]{1, 3, 4}) release(bar.getLayout(slot));
        bar.getTitleView().performClick();
        // A listener of the second interface is set while the title listener from setmTListener
        // stays in place; the later title click records both title and title2.
        bar.setmListener(new Topbar.OnTopbarClickListener() {
            public void onBackClick(View v) { calls.add("back"); }
            public void onCenterClick(View v) { calls.add("center"); }
            public void onTitleClick(View v) { calls.add("title2"); }
        });
        release(bar.getLayout(1));
        release(bar.getLayout(2));
        bar.getTitleView().performClick();
        assertEquals("[left, right2, right, title, back, center, title, title2]", calls.toString());

        // Style 1 is expected to paint the root layout opaque black.
        bar.setTopBarStyle(1);
        assertEquals(0xFF000000, ((ColorDrawable) bar.getRootLayout().getBackground()).getColor());
        // A ContextWrapper is not an Activity, so with no listener the left release must neither
        // act nor throw.
        release(new Topbar(new ContextWrapper(host)).getLayout(1)); // no listener, no Activity: nothing happens
        // On an Activity with no listener set, releasing the left area is expected to finish the
        // host.
        Topbar plain = new Topbar(host);
        release(plain.getLayout(1));
        assertTrue(host.isFinishing());
    }

    @Test
    public void setItemViewTakesItsAttributesAndHandsOnBothListeners() {
        // Every config attribute is set to 1. The expected result is: left icon, right checkbox
        // and second-right icon shown, right image and bottom text hidden; so rightConfig 1
        // selects the checkbox.
        SetItemView row = new SetItemView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.leftConfig, "1").addAttribute(R.attr.rightConfig, "1")
                .addAttribute(R.attr.secondRightConfig, "1").build());
        host.setContentView(row);
        row.setCenterText("消息提醒");
        assertTrue(row.getIv_funitem_left().isShown());
        assertTrue(row.getCb_funitem_right().isShown());
        assertTrue(row.getIv_funitem_sencondright().isShown());
        assertFalse(row.getIv_funitem_right().isShown());
        assertFalse(row.getTv_funitem_bottom().isShown());
        // rightConfig 2 switches the right slot to the image view.
        row.setRightConfig(2);
        assertTrue(row.getIv_funitem_right().isShown());
        row.setLineConfig(true);
        // Idling lets the layout pass run, so both widths are real values rather than 0 when
        // compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(row.getWidth(), row.findViewById(R.id.view_line).getWidth());// the line runs under the row

        row.setOnCheckedChangeListener((b, checked) -> calls.add("checked " + checked));
        row.setOnMainClickListner(v -> calls.add("row"));
        // setChecked fires the change listener first, then the main-area click fires the row
        // listener, which gives the order in calls.
        row.getCb_funitem_right().setChecked(true);
        row.getRl_funitem_main().performClick();
        assertEquals("[checked true, row]", calls.toString());
    }

    @Test
    public void loadingViewShowsAndAnimatesUntilStopped() {
        CusLoadingView loading = new CusLoadingView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.loadingText, "加载中").build());
        host.setContentView(loading);
        AnimationDrawable frames = (AnimationDrawable) ((ImageView) loading.findViewById(R.id.image_loading)).getDrawable();
        // The view starts GONE until showLoading; the AnimationDrawable is fetched beforehand so
        // the same frames instance is checked both running and stopped.
        assertEquals(View.GONE, loading.getVisibility());
        loading.showLoading();
        assertTrue(loading.isShown());
        assertTrue(frames.isRunning());
        assertEquals("加载中", ((TextView) loading.findViewById(R.id.bottom_text)).getText().toString());
        loading.stopLoading();
        assertEquals(View.GONE, loading.getVisibility());
        assertFalse(frames.isRunning());
        LXContactLogo logo = new LXContactLogo(host);
        assertNotNull(logo.getLogo());
        logo.setmClickListener(() -> calls.add("logo"));
        logo.performClick();
        assertEquals("[logo]", calls.toString());
        // Only checks that the icon inflates its red_point child when given a null AttributeSet.
        assertNotNull(new TopbarAddressBookIcon(host, null).findViewById(R.id.red_point));
    }

    @Test
    public void hideTopViewSlidesItsHeaderBackDownAndAwayUp() {
        CusHideTopView hideTop = new CusHideTopView(host);
        // The first child is the content; the second, 100 px tall, is the header that slides.
        hideTop.addView(new LinearLayout(host), new ViewGroup.LayoutParams(-1, -1));
        View header = new View(host);
        hideTop.addView(header, new ViewGroup.LayoutParams(-1, 100));
        hideTop.onFinishInflate(); // 布局加载完成时由系统调用
        host.setContentView(hideTop);
        // A short idle lets the first layout settle before any swipe.
        idle(10);
        // Each pair is start y, end y: the first swipe moves 30 px down, the second 30 px up.
        // After each swipe, 400 ms of idling lets the slide finish; the header is expected at 0
        // after the downward swipe and at -100, its full height, after the upward one.
        float[][] swipes = {{300, 330}, {300, 270}};
        float[] expected = {0, -100};
        for (int i = 0; i < 2; i++) {
            touch(hideTop, MotionEvent.ACTION_DOWN, swipes[i][0]);
            touch(hideTop, MotionEvent.ACTION_MOVE, swipes[i][1]);
            touch(hideTop, MotionEvent.ACTION_UP, swipes[i][1]);
            idle(400);
            assertEquals(expected[i], header.getTranslationY(), 0.01);
        }
        // Once fully slid away, the header is expected to be INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, header.getVisibility());
    }

    @Test
    public void editPanelAndEditableLayoutCallBack() {
        CusEditPanel panel = new CusEditPanel(host);
        panel.setOnClickCallback(new CusEditPanel.OnEditPanelListener() {
            public void onTransmit() { calls.add("transmit"); }
            public void onDelete() { calls.add("delete"); }
            public void onCollect() { calls.add("collect"); }
        });
        // The clicks go transmit, delete, collect, so calls must follow that order.
        for (int id : new int[]{R.id.im_edit_panel_btn_transmit, R.id.im_edit_panel_btn_delete, R.id.im_edit_panel_btn_collect}) {
            panel.findViewById(id).performClick();
        }

        CusEditableLayout editable = new CusEditableLayout(host);
        editable.setOnTitleHideListener(() -> calls.add("titleHidden"));
        EditText field = editable.getEditText();
        KeyEvent del = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        // While the field still had text, two deletes must leave the title visible and fire no
        // hide callback.
        field.setText("ab");
        field.dispatchKeyEvent(del);
        field.dispatchKeyEvent(del);
        assertEquals(View.VISIBLE, editable.findViewById(R.id.title).getVisibility());
        // On the emptied field, the second delete hides the title and fires the hide listener;
        // titleHidden must appear exactly once.
        field.setText("");
        field.dispatchKeyEvent(del); // 删除后的第一次退格只复位
        field.dispatchKeyEvent(del);
        assertEquals(View.GONE, editable.findViewById(R.id.title).getVisibility());
        assertEquals("[transmit, delete, collect, titleHidden]", calls.toString());
    }

    @Test
    public void tailLayoutKeepsTheTailChildsSizeAndAlignsToTheBottom() {
        // The tail gravity attribute is passed as a raw integer string.
        CusMeasureSizeFromTailLayout row = new CusMeasureSizeFromTailLayout(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tailGravity, "16").build());
        View name = new View(host); // 头部子视图占满剩余宽度
        TextView time = new TextView(host);
        time.setText("12:30");
        for (View v : new View[]{name, time}) {
            row.addView(v, new RelativeLayout.LayoutParams(-2, -2));
        }
        // A measure spec of 0 is UNSPECIFIED, so this gives the tail's natural width before the
        // row measures it.
        time.measure(0, 0);
        int timeWidth = time.getMeasuredWidth();
        // Width is exactly 200 and height at most 300, then the row is laid out at 200 by 100. For
        // example, if the time text measures 40 wide, the tail keeps 40, the head gets 160, and
        // the tail's bottom is expected at the row's 100.
        row.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        row.layout(0, 0, 200, 100);
        assertEquals(timeWidth, time.getWidth());
        assertEquals(200 - timeWidth, name.getWidth());
        assertEquals(100, time.getBottom());
    }

    @Test
    public void noticeViewFlipsEveryThreeSecondsAndReportsTheClickedNotice() {
        NoticeView notices = new NoticeView(host);
        host.setContentView(notices);
        notices.dispatchWindowVisibilityChanged(View.VISIBLE); // Robolectric 不下发窗口可见
        // The listener receives the index and the notice text, joined in calls, so the second
        // notice gives "1邀请好友".
        notices.setOnNoticeClickListener((index, notice) -> calls.add(index + notice));
        notices.addNotice(Arrays.asList("签到领金币", "邀请好友"));
        // After 100 ms the first notice is shown; 3000 ms more flips to index 1.
        idle(100);
        assertEquals(0, notices.getDisplayedChild());
        idle(3000);
        assertEquals(1, notices.getDisplayedChild());
        // Clicking the currently displayed child reports that child's index and text.
        notices.getCurrentView().performClick();
        assertEquals("[1邀请好友]", calls.toString());
    }
}
