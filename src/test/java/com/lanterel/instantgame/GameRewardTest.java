/*
 * Drives the game screen the way the launcher opens it, checking the countdown timer and its
 * reward, collect, share and the ad areas against the test backend. Each test can first set the
 * backend's countdown, reward and video reward. play launches the splash screen, waits for it to
 * finish, starts the game from its next intent and returns once the four timer digits show. Every
 * screen goes through start so destroyScreens can take it down afterwards, and resetSharedState
 * clears static EventBus and ButterKnife state that outlives a test.
 */
package com.lanterel.instantgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import basic.common.ttad.AdInitCallBack;
import basic.common.ttad.TtadBanner;
import basic.common.ttad.TtadFullScreenVideo;
import basic.common.ttad.TtadInteraction;
import basic.common.ttad.TtadPreLoadUtil;
import basic.common.ttad.TtadRewardVideo;
import basic.common.widget.application.LXApplication;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.config.AdCodeConfig;
import com.lanterel.instantgame.ui.common.GameWebViewJsActivity;
import com.lanterel.instantgame.ui.common.GetRewardActivity;
import com.lanterel.instantgame.ui.common.MainActivity;
import com.lanterel.instantgame.ui.common.MissionCompleteActivity;
import com.robinhood.ticker.TickerView;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game screen as the launcher opens it (landscape bar): countdown and reward, collect, share, ads, event 2. */
@RunWith(RobolectricTestRunner.class)
public class GameRewardTest {
    @Rule
    public Backend backend = new Backend();
    /**
     * Controllers of every activity this test started, in start order, so each can be torn down
     * after it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Screens of earlier tests stay registered on the shared EventBus: take them off. A click of an
     * earlier test may have left ButterKnife's clicks off (its re-enabling task went with that looper).
     */
    @Before
    public void resetSharedState() throws Exception {
        enableClicks();
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        // The subscriber keys are copied first because unregister removes them from the same map,
        // which would break iteration over the live key set.
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    static void enableClicks() throws Exception {
        // enabled is a static field, hence the null target. Setting it to true lets the next click
        // through.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : opened) {
            // Running the full pause, stop and destroy sequence gives each screen its own teardown
            // before the next test starts.
            controller.pause().stop().destroy();
        }
    }

    private static LXApplication app() {
        return (LXApplication) RuntimeEnvironment.getApplication();
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The launcher signs in and opens the game; returns it once the server's countdown shows. */
    private GameWebViewJsActivity play() {
        Intent main = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity splash = start(MainActivity.class, main);
        // Unlike AppStartTest, only finishing ends the wait, so a startup toast makes this time
        // out.
        Backend.waitFor(splash::isFinishing);
        GameWebViewJsActivity game = start(GameWebViewJsActivity.class, shadowOf(splash).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
        // Length 4 means all four ticker digits have received the server's countdown.
        Backend.waitFor(() -> timer(game).length() == 4);
        return game;
    }

    private static String timer(Activity game) {
        StringBuilder digits = new StringBuilder();
        // Two minute digits come first, then two second digits, so 62 seconds reads 0102.
        for (int id : new int[]{R.id.tickerView1l, R.id.tickerView2l, R.id.tickerView3l, R.id.tickerView4l}) {
            digits.append(((TickerView) game.findViewById(id)).getText());
        }
        return digits.toString();
    }

    private static void seconds(int n) {
        // Advances the main looper's clock by n seconds and runs every task that falls due, so the
        // countdown moves without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    private static Intent next(Activity activity) {
        // peek leaves the intent in place. get then removes it, so a later check starts from an
        // empty queue.
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** ButterKnife drops clicks until the main looper has run its re-enabling task: run it. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int serverGold() {
        // Reads the server-side account that matches the token the app currently holds.
        return backend.server.account(app().getToken()).gold;
    }

    @Test
    public void countdownRunsOutThenTheTimerCollectsTheReward() {
        backend.server.setCountdown(62);
        backend.server.setRewardPoint(150);
        GameWebViewJsActivity game = play();
        // 62 seconds shows as 01 minute 02 seconds.
        assertEquals("0102", timer(game));
        seconds(1);
        assertEquals("0101", timer(game));
        // Seventy more seconds overshoot the remaining 61, and the timer stops at zero rather than
        // going negative.
        seconds(70);
        assertEquals("0000", timer(game));

        click(game, R.id.ll_timer_l);
        Intent popup = next(game);
        assertEquals(GetRewardActivity.class.getName(), popup.getComponent().getClassName());
        // The popup carries the reward set on the server. The same 150 must reach the server
        // account, the in-memory contact and the saved account.
        assertEquals(150, popup.getIntExtra("game_reward", 0));
        assertEquals(150, serverGold());
        assertEquals(150, app().getContact().getGoldInfo().getTotal());
        assertEquals(150, app().loadAccountInfo().getContact().getGoldInfo().getTotal());
    }

    @Test
    public void timerTappedBeforeZeroDoesNothing() {
        GameWebViewJsActivity game = play();
        // Without a set countdown, the server's default shows as 30 seconds.
        assertEquals("0030", timer(game));
        seconds(1);
        click(game, R.id.ll_timer_l);
        long end = System.currentTimeMillis() + 500;
        // Waits half a second of wall time while still running the main looper, so any late answer
        // to the tap would have arrived.
        Backend.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(0, serverGold());
        // The countdown only moved by the one second, so the tap neither reset nor finished it.
        assertEquals("0029", timer(game));
    }

    @Test
    public void collectTogglesTheServersStateAndTheText() {
        GameWebViewJsActivity game = play();
        assertEquals("收藏", text(game, R.id.tv_collect_l));
        click(game, R.id.tv_collect_l);
        Backend.waitFor(() -> text(game, R.id.tv_collect_l).equals("已收藏"));
        // The non-landscape label follows the same state.
        assertEquals("已收藏", text(game, R.id.tv_collect));
        click(game, R.id.tv_collect_l);
        Backend.waitFor(() -> text(game, R.id.tv_collect_l).equals("收藏"));
    }

    @Test
    public void shareOpensTheChooserWithTheGamesUrl() {
        GameWebViewJsActivity game = play();
        click(game, R.id.tv_share_l);
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must contain the game URL the server gave at launch.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(backend.server.baseUrl() + "game/index.html"));
    }

    @Test
    public void bannerAndInsertAdShowAndTheInsertAdCloses() {
        GameWebViewJsActivity game = play();
        FrameLayout banner = game.findViewById(R.id.banner_container);
        View insert = game.findViewById(R.id.native_insert_ad_root);
        // Both ads load asynchronously, and waiting for both avoids checking a half-filled screen.
        Backend.waitFor(() -> banner.getChildCount() > 0 && insert.getVisibility() == View.VISIBLE);
        // The banner's first view holds a label as its first child.
        assertEquals("广告", ((TextView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getText().toString());
        assertNotNull(((ImageView) game.findViewById(R.id.native_insert_ad_img)).getDrawable());
        click(game, R.id.native_insert_close_icon_img);
        assertEquals(View.GONE, insert.getVisibility());
    }

    @Test
    public void getMoreInThePopupPlaysTheVideoAndOpensTheTaskPopup() {
        backend.server.setVideoReward(250);
        GameWebViewJsActivity game = play();
        // The popup is started directly with a reward of 100 rather than through the timer, so no
        // gold was credited for it.
        Activity popup = start(GetRewardActivity.class, new Intent(game, GetRewardActivity.class).putExtra("game_reward", 100));
        click(popup, R.id.tv_get_more);
        // The popup closes as soon as get-more is pressed, and the task popup is then started from
        // the game screen.
        assertTrue(popup.isFinishing());

        Intent task = next(game);
        assertEquals(MissionCompleteActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(250, task.getIntExtra("game_reward", 0));
        assertEquals(1, task.getIntExtra("task_id", -1));
        // Gold starts at 0 and only the video reward of 250 is credited, so the total is 250, not
        // 350.
        assertEquals(250, serverGold());
        assertEquals(250, app().getContact().getGoldInfo().getTotal());
        Activity done = start(MissionCompleteActivity.class, task);
        assertEquals("新人红包", text(done, R.id.tv_title));
        assertEquals("+ 250", text(done, R.id.tv_gold_num));
        // The total label ends with an equals sign and spaces, and the comparison is exact.
        assertEquals("我的金币 250   =  ", text(done, R.id.tv_total_gold));
    }

    @Test
    public void eachAdHelperAnswersThroughItsCallBack() {
        GameWebViewJsActivity game = play();
        List<String> calls = new ArrayList<>();
        // Each helper keeps its callback statically, so the callback is set before the matching
        // load call.
        TtadBanner.setInitCallBack(recorder("banner", calls));
        TtadBanner.bannerAsync(game, AdCodeConfig.BANNER_CODE_ID);
        TtadInteraction.setInitCallBack(recorder("insert", calls));
        TtadInteraction.loadInteractionAd(game, AdCodeConfig.INTERACTION_CODE_ID);
        TtadRewardVideo.setInitCallBack(recorder("video", calls));
        TtadRewardVideo.rewardedVideoAsync(game, AdCodeConfig.REWARD_VIDEO_CODE_ID, false);
        TtadFullScreenVideo.setInitCallBack(recorder("full", calls));
        TtadFullScreenVideo.rewardedVideoAsync(game, AdCodeConfig.REWARD_VIDEO_CODE_ID, true);
        TtadPreLoadUtil.getInstance().preLoad(game);
        // One idle runs the loads' posted callbacks, which must arrive in call order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("banner ok", "insert ok", "video ok", "full ok"), calls);
        assertNotNull(TtadBanner.ttBannerAd.getBannerView());
        assertNotNull(TtadPreLoadUtil.getInstance().getTTBannerAd());

        FrameLayout insert = game.findViewById(R.id.native_insert_ad_root);
        insert.setVisibility(View.GONE);
        // The insert area was hidden by hand just before, so this shows that showAdImage makes it
        // visible again.
        TtadInteraction.showAdImage(insert);
        assertEquals(View.VISIBLE, insert.getVisibility());
        click(game, R.id.native_insert_close_icon_img);
        TtadRewardVideo.showVideo(game);
        TtadFullScreenVideo.showVideo(game);
        shadowOf(Looper.getMainLooper()).idle();
        // The first four entries are the load results, so only the close events are compared.
        assertEquals(Arrays.asList("insert close", "video close", "full close"), calls.subList(4, calls.size()));
    }

    private static AdInitCallBack recorder(String name, List<String> calls) {
        // Each event is recorded as the helper's name plus ok, error or close, giving one ordered
        // log across all helpers.
        return new AdInitCallBack() {
            @Override
            public void onSuccess() {
                calls.add(name + " ok");
            }

            @Override
            public void onError() {
                calls.add(name + " error");
            }

            @Override
            public void onClose() {
                calls.add(name + " close");
            }
        };
    }
}
