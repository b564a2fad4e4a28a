/*
 * Robolectric tests for the voice input buttons, the @-message bar, several small layouts and two
 * adapters, hosted in ChatHost. setUp grants RECORD_AUDIO, builds the host and registers this test
 * on the default EventBus, and tearDown unregisters it. place attaches a view under the host's
 * root and idles so it is laid out. Listener tags and posted Intent actions both land in calls,
 * whose contents and order are then asserted; idle and touch are imported from ChatBarTest.
 */
package basic.common.widget.view;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import basic.common.model.FaceObject;
import basic.common.util.DisplayUtil;
import basic.common.voice.VoiceInputHandler;
import basic.common.widget.adapter.MyPagerAdapter;
import basic.common.widget.adapter.NewFaceAdapter;

import com.android.kaixin001.question.R;

import message.GroupAtPersonMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static basic.common.widget.view.ChatBarTest.idle;
import static basic.common.widget.view.ChatBarTest.touch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The voice buttons, the @-message bar, the small layouts and the adapters (jobs H-J of issue 8). */
@RunWith(RobolectricTestRunner.class)
public class VoiceViewsTest {
    private ChatHost host;
    private final List<String> calls = new ArrayList<>();

    /**
     * While registered, each Intent posted on the default bus adds its action to calls; this is
     * how the size-change layout's notices are observed.
     */
    @Subscribe
    public void onEvent(Intent intent) {
        calls.add(intent.getAction());
    }

    @Before
    public void setUp() {
        // Granted on the application before the Activity is built, so the voice buttons run with
        // RECORD_AUDIO held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        host = Robolectric.buildActivity(ChatHost.class, new Intent()).setup().get();
        // Registration on the shared default bus happens after the host exists; unregistering in
        // tearDown stops this instance from also receiving events posted during later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Full width and wrap height under the host's root; the 100 ms idle lets attach and layout
     * finish before any touch.
     */
    private <T extends View> T place(T view) {
        host.root.addView(view, new FrameLayout.LayoutParams(-1, -2));
        idle(100);
        return view;
    }

    /**
     * Compares the resource id the lock icon's drawable was created from, so the assertions check
     * which image is used rather than pixels.
     */
    private static int lockImage(IMVoiceInputButton b) {
        return shadowOf(b.lockIcon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void voiceButtonRecordsLocksAndCancels() {
        IMVoiceInputButton button = place(new IMVoiceInputButton(host));
        button.getVoiceHandler().setVoiceRecordListener((path, seconds) -> calls.add("voice " + seconds));
        // 100 dp in pixels is the slide distance used both to lock (up) and to cancel (left).
        int up = DisplayUtil.dip2px(host, 100);
        touch(button, MotionEvent.ACTION_DOWN, 100, 200);
        // Holding for 2000 ms makes the recording the listener later receives 2 seconds long.
        idle(2000);
        assertEquals(View.VISIBLE, button.lockIcon.getVisibility());
        touch(button, MotionEvent.ACTION_MOVE, 100, 200 - up); // slide up locks
        idle(10);
        assertTrue(button.getVoiceHandler().isLocked());
        assertEquals(R.drawable.audio_lock, lockImage(button));
        touch(button, MotionEvent.ACTION_MOVE, 0, 200); // locked: sliding left no longer cancels
        touch(button, MotionEvent.ACTION_UP, 0, 200);
        idle(10);
        // The locked recording completes on release, and the listener reports 2 seconds.
        assertEquals("[voice 2]", calls.toString());
        assertEquals(View.GONE, button.lockIcon.getVisibility());

        // the next recording shows the unlocked icon again; slide left then release cancels
        touch(button, MotionEvent.ACTION_DOWN, 100, 200);
        idle(10);
        assertEquals(R.drawable.audio_unlock, lockImage(button));
        // Sliding left by the same distance and then releasing must add nothing to calls and
        // return the handler to STATE_IDLE.
        touch(button, MotionEvent.ACTION_MOVE, 100 - up, 200);
        touch(button, MotionEvent.ACTION_UP, 100 - up, 200);
        assertEquals("[voice 2]", calls.toString());
        assertEquals(VoiceInputHandler.STATE_IDLE, button.getVoiceHandler().getState());

        // In the dark theme, locking is expected to show the dark variant of the lock image.
        button.setDarkTheme(true);
        touch(button, MotionEvent.ACTION_DOWN, 100, 200);
        touch(button, MotionEvent.ACTION_MOVE, 100, 200 - up);
        idle(10);
        assertEquals(R.drawable.audio_lock_dark_theme, lockImage(button));
    }

    @Test
    public void translatingButtonHandsTouchesToItsListener() {
        IMVoiceInputButtonForRealTimeTranslating button = place(new IMVoiceInputButtonForRealTimeTranslating(host));
        // Touches are handed to this listener; actions 0 and 1 are ACTION_DOWN and ACTION_UP, and
        // the handler must stay idle.
        button.setMyTouchListener((v, e) -> calls.add("touch " + e.getAction()));
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_UP, 10, 10);
        assertEquals("[touch 0, touch 1]", calls.toString());
        assertEquals(VoiceInputHandler.STATE_IDLE, button.getVoiceHandler().getState());
        int waves = 0;
        for (int i = 0; i < button.getChildCount(); i++) {
            if (button.getChildAt(i).getId() == R.id.voice_wave) waves++;
        }
        assertEquals(1, waves); // the parent's layout only, not inflated twice
        assertNotNull(button.lockIcon.getParent()); // and the parent's own lock icon, not a loose copy
    }

    @Test
    public void messageBarAndSmallLayouts() {
        // The bar stays hidden until a message is set.
        GroupAtPersonMessageBar bar = place(new GroupAtPersonMessageBar(host, null));
        assertEquals(View.GONE, bar.getVisibility());
        GroupAtPersonMessage message = new GroupAtPersonMessage(7, "小明", "@你 开会了");
        bar.setOnClickMessageBarListener(new GroupAtPersonMessageBar.MessageBarListener() {
            public void onMessageClick(GroupAtPersonMessage m) { calls.add("open " + m.getId()); }
            public void onCloseClick(GroupAtPersonMessage m) { calls.add("close " + m.getId()); }
        });
        bar.setMessage(message);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The text is expected as sender, full-width colon, then content.
        assertEquals("小明：@你 开会了", ((android.widget.TextView) bar.findViewById(R.id.msg)).getText().toString());
        bar.performClick();
        bar.findViewById(R.id.close).performClick();
        assertEquals("[open 7, close 7]", calls.toString());

        calls.clear();
        // The first layout sends nothing, and the three height changes after it (500 to 200, 200
        // to 250, 250 to 400) must produce exactly one INTENT_CHANGE_LOWER followed by one
        // INTENT_CHANGE_HIGHER, which arrive through onEvent.
        SendSizeChangeMsgRelativeLayout sizes = new SendSizeChangeMsgRelativeLayout(host, null);
        sizes.layout(0, 0, 100, 500);
        sizes.layout(0, 0, 100, 200);
        sizes.layout(0, 0, 100, 250);
        sizes.layout(0, 0, 100, 400);
        assertEquals(Arrays.asList("INTENT_CHANGE_LOWER", "INTENT_CHANGE_HIGHER"), calls);

        RecordTouchEventRelativeLayout record = place(new RecordTouchEventRelativeLayout(host, null));
        record.addView(new View(host), 100, 100);
        // setLocation fixes x and y; the layout is expected to keep the event's raw x in a static
        // value that getRawX returns.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 40, 0);
        down.setLocation(30, 40);
        record.dispatchTouchEvent(down);
        assertEquals(down.getRawX(), RecordTouchEventRelativeLayout.getRawX(), 0.01);

        // Max width is 100 px for a 200 by 80 movie: the width is capped at 100 and the height
        // scaled by the same half to 40. measure(0, 0) leaves both directions unspecified.
        MyGifMovieView gif = new MyGifMovieView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.gifMaxWidth, "100px").build());
        gif.setRealMovieWidth(200);
        gif.setRealMovieHeight(80);
        gif.measure(0, 0);
        assertEquals(100, gif.getMeasuredWidth());
        assertEquals(40, gif.getMeasuredHeight());
    }

    @Test
    public void adapters() {
        FaceObject sticker = new FaceObject("/sdcard/a.png");
        NewFaceAdapter faces = new NewFaceAdapter(host, Arrays.asList(sticker), 3, R.layout.im_smiley_item_3);
        faces.setOnFaceActionListener(new NewFaceAdapter.OnFaceActionListener() {
            public void onFaceClick(FaceObject item) { calls.add("click"); }
            public boolean onFaceLongClick(FaceObject item, View view, int position) { calls.add("long " + position); return true; }
            public void onFaceTouchEnd() { calls.add("end"); }
        });
        RecyclerView list = place(new RecyclerView(host));
        // A four-column grid; position 0 is the only item.
        list.setLayoutManager(new android.support.v7.widget.GridLayoutManager(host, 4));
        list.setAdapter(faces);
        idle(100);
        // Click, long click, then a touch up on the same item must give click, "long 0" for
        // position 0, and end.
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        item.performClick();
        item.performLongClick();
        touch(item, MotionEvent.ACTION_UP, 1, 1);
        assertEquals("[click, long 0, end]", calls.toString());

        List<Fragment> fragments = new ArrayList<>(Arrays.asList(new Fragment(), new Fragment()));
        // The adapter gets its own copy of the list, while assertSame below compares against the
        // test's original list.
        MyPagerAdapter pages = new MyPagerAdapter(host.getSupportFragmentManager(), new ArrayList<>(fragments), new String[]{"群聊", "私聊"});
        assertEquals(2, pages.getCount());
        assertEquals("私聊", pages.getPageTitle(1));
        assertEquals("群聊", pages.getPageTitle(5)); // out of range: the first
        // An out-of-range item index also returns the first fragment, and it must be the very same
        // instance.
        assertSame(fragments.get(0), pages.getItem(5));
    }
}
