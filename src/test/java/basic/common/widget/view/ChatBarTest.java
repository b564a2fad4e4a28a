/*
 * Robolectric tests for BottomIMBar2 placed in a ChatHost activity. They cover text send, the face
 * and emoji panels, hold-to-talk voice, anonymous voice changing, the plus panel, the picture
 * button's permission gate and the kept keyboard height. The test instance registers on the
 * default EventBus, so onEvent records the action of every posted Intent in posted, while
 * listeners installed on the bar write into results. Permissions are granted and the host is built
 * before each test. Helpers then find views in the current bar, page through ViewPagers and
 * advance the main looper's clock by a set number of milliseconds so delayed UI work runs.
 */
package basic.common.widget.view;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import basic.common.model.FaceObject;
import basic.common.util.DisplayUtil;
import basic.common.util.ObjectStorage;
import basic.common.widget.view.selectphoto.widget.PicSelectAct;

import com.android.kaixin001.question.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** BottomIMBar2 on a chat screen: jobs A-G of issue 8. */
@RunWith(RobolectricTestRunner.class)
public class ChatBarTest {
    /**
     * Built fresh for each test; its bar field gives the bar under test and its root field takes
     * bars a test builds itself.
     */
    private ChatHost host;
    /**
     * Reassigned when a test builds its own bar; find() always searches whichever bar this holds.
     */
    private BottomIMBar2 bar;
    /**
     * Intent actions seen on the EventBus, in arrival order.
     */
    private final List<String> posted = new ArrayList<>();
    private final List<String> results = new ArrayList<>();

    /**
     * EventBus calls this for each posted Intent while the test instance is registered.
     */
    @Subscribe
    public void onEvent(Intent intent) {
        posted.add(intent.getAction());
    }

    @Before
    public void setUp() {
        // Granted before the host is built, so the activity starts with camera, storage and audio
        // permission.
        grant(true);
        EventBus.getDefault().register(this);
        host = Robolectric.buildActivity(ChatHost.class, new Intent()).setup().get();
        bar = host.bar;
        // Advances 300 ms so delayed work queued while the bar was set up has run before any test
        // body.
        idle(300);
    }

    @After
    public void tearDown() {
        // The default EventBus outlives each test instance; without unregistering, earlier
        // instances would keep collecting events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets all three permissions at once on the shadow application; tests toggle them to steer the
     * bar's permission checks.
     */
    private static void grant(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        String[] all = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
        if (granted) shadowOf(app).grantPermissions(all);
        else shadowOf(app).denyPermissions(all);
    }

    /**
     * Moves the main looper's virtual clock forward by ms and runs every task due in that span.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Each event uses the current uptime as both down time and event time, with meta state 0;
     * coordinates are relative to v.
     */
    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private View find(int id) {
        return bar.findViewById(id);
    }

    /**
     * ViewPager children are not kept in page order, so after jumping to the page without
     * animation, the child whose left edge equals the scroll offset is the one on screen.
     */
    private RecyclerView facePage(int index) {
        ViewPager vp = (ViewPager) find(R.id.vp_contains);
        vp.setCurrentItem(index, false);
        idle(100);
        for (int i = 0; i < vp.getChildCount(); i++) {
            RecyclerView rv = (RecyclerView) vp.getChildAt(i);
            if (rv.getLeft() == vp.getScrollX()) return rv;
        }
        throw new AssertionError("no page " + index);
    }

    private View faceItem(int page, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // position must fall on the page facePage has just shown.
        return facePage(page).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Switches the bar to voice input and returns the hold-to-talk button. */
    private View voiceMode() {
        // The toggle switches to voice input; the 100 ms idle lets that switch run before the
        // button is read.
        find(R.id.return_to_text).performClick();
        idle(100);
        return find(R.id.voice_input);
    }

    /**
     * Reads the pager's first child after a short idle, so only the grid of the first panel page
     * is returned.
     */
    private GridView panelGrid() {
        ViewPager pager = (ViewPager) find(R.id.pager);
        idle(100);
        return (GridView) pager.getChildAt(0);
    }

    private void clickPanelItem(String name) {
        GridView grid = panelGrid();
        for (int i = 0; i < grid.getCount(); i++) {
            // Matches on the IMShareWay name in adapter order and passes the child at the same
            // index, which holds while the grid starts at position 0.
            if (((BottomIMBar2.IMShareWay) grid.getItemAtPosition(i)).getName().equals(name)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no item " + name);
    }

    @Test
    public void typingShowsSendAndClearingShowsPlus() {
        List<String> after = new ArrayList<>();
        // The send listener records what the bar reports as its text at click time.
        bar.setSendListener(v -> results.add(bar.getEditString()));
        bar.setOnAfterTextChangedListener(s -> after.add(s.toString()));
        bar.setEditString(" 你好 ");
        idle(300);
        assertEquals(View.VISIBLE, find(R.id.IM_Text_Send).getVisibility());
        assertEquals(View.GONE, find(R.id.panel).getVisibility());
        find(R.id.IM_Text_Send).performClick();
        // The text was set with spaces around it, yet the send listener sees it trimmed while the
        // after-text listener got the raw string.
        assertEquals("[你好]", results.toString());
        assertEquals(" 你好 ", after.get(after.size() - 1));

        // Clearing the text swaps the send button back for the plus button.
        bar.setEditString("");
        idle(300);
        assertEquals(View.GONE, find(R.id.IM_Text_Send).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.panel).getVisibility());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void facePanelInsertsFacesEmojiAndDeletes() {
        find(R.id.im_button_face).performClick();
        idle(300);
        assertEquals(View.VISIBLE, find(R.id.ll_facechoose).getVisibility());
        // Opening the face panel posts an Intent with action INTENT_CHANGE_LOWER.
        assertTrue(posted.contains("INTENT_CHANGE_LOWER"));
        // emoji tab: 30 emoji on two pages, the dots follow the page
        ViewGroup dots = (ViewGroup) find(R.id.iv_image);
        // One indicator dot per emoji page, two here.
        assertEquals(2, dots.getChildCount());
        // Clicking on the second page moves the selected dot there: dot 1 is then drawn from d2
        // and dot 0 from d1.
        faceItem(1, 0).performClick();
        assertEquals(R.drawable.d2, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.d1, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        EditText edit = bar.getIM_Text_Edit();
        // Item 0 of page 1 inserts U+1F600 + 26, and item 1 of page 0 previews U+1F601, so page 0
        // counts offsets from 0 and page 1 starts at offset 26.
        assertEquals(new String(Character.toChars(0x1F600 + 26)), edit.getText().toString());
        // long press previews the emoji
        faceItem(0, 1).performLongClick();
        // popupWindow is read directly; a long press shows it with the emoji in popup_face_name.
        assertTrue(bar.popupWindow.isShowing());
        assertEquals(new String(Character.toChars(0x1F601)),
                ((TextView) bar.popupWindow.getContentView().findViewById(R.id.popup_face_name)).getText().toString());
        // image face: its text with an image span, at the cursor
        find(R.id.rb_face).performClick();
        idle(100);
        // An image face inserts its bracketed name at the cursor and covers it with one ImageSpan.
        faceItem(0, 0).performClick();
        assertTrue(edit.getText().toString().endsWith("[微笑]"));
        assertEquals(1, edit.getText().getSpans(0, edit.length(), ImageSpan.class).length);
        // the page's last item deletes the last face
        RecyclerView page = facePage(0);
        // The page's last adapter position acts as delete and removes the whole bracketed face in
        // one step, leaving the earlier emoji.
        page.findViewHolderForAdapterPosition(page.getAdapter().getItemCount() - 1).itemView.performClick();
        assertEquals(new String(Character.toChars(0x1F600 + 26)), edit.getText().toString());
    }

    @Test
    public void customStickerGoesToItsListener() throws Exception {
        // The sticker must exist before the new bar is constructed below, and that bar is the one
        // find() and faceItem() then search.
        File dir = new File(ObjectStorage.getRootDir(), "face/custom");
        dir.mkdirs();
        File sticker = new File(dir, "a.png");
        sticker.createNewFile();
        bar = new BottomIMBar2(host, null);
        host.root.addView(bar, new FrameLayout.LayoutParams(-1, -2));
        List<FaceObject> clicked = new ArrayList<>();
        bar.setOnClickCustomFaceListener(clicked::add);
        bar.findViewById(R.id.im_button_face).performClick();
        bar.findViewById(R.id.rb_custom).performClick();
        idle(300);
        // The custom tab shows tv_function, and its first item hands the sticker to the listener
        // as a FaceObject carrying the file's absolute path.
        assertEquals(View.VISIBLE, find(R.id.tv_function).getVisibility());
        faceItem(0, 0).performClick();
        assertEquals(sticker.getAbsolutePath(), clicked.get(0).getFilePath());
    }

    @Test
    public void holdToTalkDeliversFileAndLength() {
        // The voice listener receives the file path and the recorded length in whole seconds.
        bar.setVoiceHandlerListener((path, seconds) -> results.add(path + ":" + seconds));
        View voice = voiceMode();
        TextView hint = (TextView) find(R.id.input_voice_hint);
        assertEquals(View.VISIBLE, voice.getVisibility());
        // Pressing swaps the hint text; releasing restores it.
        touch(voice, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals("松开 结束", hint.getText().toString());
        // 3000 ms of virtual time between press and release yields a length of 3, and the path
        // must be an .amr file named by digits under a voice directory.
        idle(3000);
        touch(voice, MotionEvent.ACTION_UP, 10, 10);
        assertEquals("按住 说话", hint.getText().toString());
        assertEquals(1, results.size());
        assertTrue(results.get(0).matches(".*/kaixin001/voice/\\d+\\.amr:3"));
    }

    /** MediaRecorder as on a device when nothing was recorded: stop() fails. */
    @Implements(MediaRecorder.class)
    public static class ShadowEmptyRecorder extends ShadowMediaRecorder {
        /**
         * Replaces stop() so every recording ends in a RuntimeException, the case the test below
         * uses to check that a failed stop delivers nothing to the voice listener.
         */
        @Implementation
        protected void stop() {
            throw new RuntimeException("stop failed");
        }
    }

    /**
     * Applies the failing recorder shadow to this test only; a 100 ms tap must not reach the voice
     * listener.
     */
    @Test
    @Config(shadows = ShadowEmptyRecorder.class)
    public void aTapOnHoldToTalkThatRecordedNothingSendsNothing() {
        bar.setVoiceHandlerListener((path, seconds) -> results.add(path));
        View voice = voiceMode();
        touch(voice, MotionEvent.ACTION_DOWN, 10, 10);
        idle(100);
        touch(voice, MotionEvent.ACTION_UP, 10, 10);
        assertTrue(results.isEmpty());
    }

    @Test
    public void slidingUpPastTheLimitCancelsOnRelease() {
        bar.setVoiceHandlerListener((path, seconds) -> results.add(path));
        View voice = voiceMode();
        touch(voice, MotionEvent.ACTION_DOWN, 10, 10);
        // Moving 90 dp above the button's top (negative y) passes the cancel limit and toasts the
        // release-to-cancel hint.
        touch(voice, MotionEvent.ACTION_MOVE, 10, -DisplayUtil.dip2px(host, 90));
        assertEquals("松开手指，取消发送", ShadowToast.getTextOfLatestToast());
        // Releasing there discards the recording.
        touch(voice, MotionEvent.ACTION_UP, 10, -DisplayUtil.dip2px(host, 90));
        // A cancel event between press and release also ends the gesture without sending, and the
        // hint returns to its idle text.
        touch(voice, MotionEvent.ACTION_DOWN, 10, 10);
        touch(voice, MotionEvent.ACTION_CANCEL, 10, 10);
        touch(voice, MotionEvent.ACTION_UP, 10, 10);
        assertTrue(results.isEmpty());
        assertEquals("按住 说话", ((TextView) find(R.id.input_voice_hint)).getText().toString());
    }

    @Test
    public void anonymousRecordingOpensTheVoiceChangeGrid() {
        // With anonymous set before switching, the voice toggle shows the simple voice board with
        // its own hold tip.
        bar.setAnonymous(true);
        find(R.id.return_to_text).performClick();
        idle(200);
        assertEquals(View.VISIBLE, find(R.id.simply_voice_board).getVisibility());
        TextView tip = (TextView) find(R.id.txt_simple_voice_tip);
        assertEquals("按住变声", tip.getText().toString());
        View button = find(R.id.btn_simple_voice);
        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        idle(200);
        // A chronometer appears 200 ms into the press; after 2 s more and a release, the tip
        // changes and the voice change panel opens.
        assertEquals(View.VISIBLE, find(R.id.chronometer).getVisibility());
        idle(2000);
        touch(button, MotionEvent.ACTION_UP, 5, 5);
        idle(300);
        assertEquals("录音完成", tip.getText().toString());
        assertEquals(View.VISIBLE, find(R.id.ll_change_voice_panel).getVisibility());
        GridView grid = panelGrid();
        // Six voice options, the first labelled 原声.
        assertEquals(6, grid.getChildCount());
        assertEquals("原声", ((TextView) grid.getChildAt(0)).getText().toString());
        // Sending hides the change panel. The first panel item then becomes the leave-anonymous
        // entry, and clicking it posts the quit action and removes that entry from position 0.
        find(R.id.btn_change_voice_send).performClick();
        assertEquals(View.GONE, find(R.id.ll_change_voice_panel).getVisibility());
        assertEquals("退出匿名", ((BottomIMBar2.IMShareWay) panelGrid().getItemAtPosition(0)).getName());
        clickPanelItem("退出匿名");
        assertTrue(posted.contains("com.lianxi.calendar.action.im.quit.hide.name"));
        assertFalse("退出匿名".equals(((BottomIMBar2.IMShareWay) panelGrid().getItemAtPosition(0)).getName()));
    }

    @Test
    public void plusPanelActions() {
        find(R.id.panel).performClick();
        idle(300);
        // The plus button opens hide_frame with two items in the default panel; one item posts an
        // EventBus action and the other starts the picker activity on the host.
        assertEquals(View.VISIBLE, find(R.id.hide_frame).getVisibility());
        assertEquals(2, panelGrid().getCount());
        clickPanelItem("位置");
        assertTrue(posted.contains("com.lianxi.calendar.action.im.location"));
        clickPanelItem("拍摄");
        assertEquals(PicSelectAct.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // The panel reflects a new setting only after both rebuild calls, ways then pages: the
        // extended panel grows to four items and CONFIG_CAMERA_ONLY cuts it to one.
        bar.setExtendedPanel(true);
        bar.buildShareWays();
        bar.buildSharePages();
        assertEquals(4, panelGrid().getCount());
        clickPanelItem("沉淀帖子");
        assertTrue(posted.contains("com.lianxi.calendar.action.im.create.dynamic"));

        bar.setConfig(basic.common.util.ChatRoomHelper.CONFIG_CAMERA_ONLY);
        bar.buildShareWays();
        bar.buildSharePages();
        assertEquals(1, panelGrid().getCount());
    }

    @Test
    public void pictureButtonOpensPickerOnlyWithPermission() {
        shadowOf(host).getNextStartedActivity(); // the launcher AbsBaseFragmentActivity starts
        grant(false);
        find(R.id.pic_select).performClick();
        // With permission denied, the click starts the system permission request for CAMERA
        // instead of the picker.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(host).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CAMERA, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);

        grant(true);
        find(R.id.pic_select).performClick();
        // With permission granted, the picker starts with the camera shown and a limit of 9
        // pictures, and no camera file path is set yet.
        Intent picker = shadowOf(host).getNextStartedActivity();
        assertEquals(PicSelectAct.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra("isShowCamera", false));
        assertEquals(9, picker.getIntExtra("limitNum", 0));
        assertEquals("", bar.getCFilePath());
    }

    @Test
    public void keyboardHeightIsKeptAndResizesThePanels() {
        // A 260 dp bottom margin under the bar is how this test makes the keyboard take space.
        int keyboard = DisplayUtil.dip2px(host, 260);
        ((FrameLayout.LayoutParams) bar.getLayoutParams()).bottomMargin = keyboard;
        bar.requestLayout();
        find(R.id.im_button_face).performClick();
        idle(300);
        List<String> changed = new ArrayList<>();
        // Counts data-set-changed notifications on the open face page's adapter.
        facePage(0).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed.add("face page");
            }
        });
        EditText edit = bar.getIM_Text_Edit();
        // A tap on the text field makes the bar measure the keyboard; both panels then take its
        // height, and the face page adapter is notified exactly once.
        touch(edit, MotionEvent.ACTION_DOWN, 5, 5);
        touch(edit, MotionEvent.ACTION_UP, 5, 5);
        idle(300);
        assertEquals(keyboard, bar.getSoftInputViewHeight());
        assertEquals(keyboard, find(R.id.ll_facechoose).getLayoutParams().height);
        assertEquals(keyboard, find(R.id.hide_frame).getLayoutParams().height);
        assertEquals("[face page]", changed.toString());
        // A bar built afterwards starts with the same panel height, so the value is kept beyond
        // one instance.
        BottomIMBar2 next = new BottomIMBar2(host, null);
        assertEquals(keyboard, next.findViewById(R.id.ll_facechoose).getLayoutParams().height);

        // back from voice mode: the keyboard resizes the window while no face panel is open
        find(R.id.im_button_face).performClick();
        // With the face panel open, going into voice mode and back to text posts
        // INTENT_CHANGE_HIGHER and sets the window to adjust-resize.
        find(R.id.return_to_text).performClick();
        find(R.id.return_to_text).performClick();
        assertTrue(posted.contains("INTENT_CHANGE_HIGHER"));
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
                host.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
    }
}
