/*
 * Opens GetRewardActivity and MissionCompleteActivity with Robolectric and no backend, and checks
 * what they show. The shown values come from the Intent extras game_reward and task_id and from
 * the gold total cached in the application. total replaces that cache and is called before the
 * popups are opened. open and click both drain the main looper after acting, so posted work such
 * as the light animation, the banner and click handling has run before the assertions. The same
 * money rule is checked on both popups.
 */
package com.lanterel.instantgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import basic.common.model.CloudContact;
import basic.common.widget.application.LXApplication;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.ui.common.GetRewardActivity;
import com.lanterel.instantgame.ui.common.MissionCompleteActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reward pop-ups started by their Intent: texts from the extras and the account, light, banner, buttons. */
@RunWith(RobolectricTestRunner.class)
public class RewardPopupTest {

    @Before
    public void enableClicks() throws Exception {
        GameRewardTest.enableClicks();
    }

    private static void total(int gold) throws Exception {
        // Builds the contact from JSON with uid 1 and gold.total set; this is the only source of
        // the total the popups show in these tests.
        LXApplication.getInstance().updateCloudContact(new CloudContact(new JSONObject("{\"uid\":1,\"gold\":{\"total\":" + gold + "}}")));
    }

    private static <T extends Activity> T open(Class<T> cls, int reward, int taskId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // A negative reward leaves out both extras, to check that the popups fall back to + 0.
        if (reward >= 0) {
            intent.putExtra("game_reward", reward).putExtra("task_id", taskId);
        }
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs the tasks posted during setup before the caller inspects the views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** ButterKnife drops clicks until the main looper has run its re-enabling task: run it. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Counts the ad views put into banner_container; 1 means a single banner was added.
     */
    private static int bannerViews(Activity activity) {
        return ((FrameLayout) activity.findViewById(R.id.banner_container)).getChildCount();
    }

    @Test
    public void rewardPopupShowsTheRewardAndTheTotalAndCloses() throws Exception {
        total(12345);
        GetRewardActivity popup = open(GetRewardActivity.class, 100, 0);
        assertEquals("+ 100", text(popup, R.id.tv_gold_num));
        assertEquals("我的金币 12345   =  ", text(popup, R.id.tv_total_gold));
        // 12345 gold shows ¥ 1.23: the total divided by 10000 is 1.2345, which is cut to two
        // decimals.
        assertEquals("¥ 1.23", text(popup, R.id.tv_total_money));
        assertNotNull(popup.findViewById(R.id.iv_light).getAnimation());
        assertEquals(1, bannerViews(popup));
        // tv_get_30 closes the popup, and a second instance checks that iv_del closes it too.
        click(popup, R.id.tv_get_30);
        assertTrue(popup.isFinishing());

        GetRewardActivity again = open(GetRewardActivity.class, 100, 0);
        click(again, R.id.iv_del);
        assertTrue(again.isFinishing());
    }

    @Test
    public void taskPopupKeepsItsOwnTitleForOtherTasksAndShowsTheBanner() throws Exception {
        total(20000);
        // With task id 7 the popup keeps its own title, 任务完成, and shows the banner.
        MissionCompleteActivity popup = open(MissionCompleteActivity.class, 300, 7);
        assertEquals("任务完成", text(popup, R.id.tv_title));
        assertEquals("+ 300", text(popup, R.id.tv_gold_num));
        // 20000 gold gives exactly 2.00.
        assertEquals("¥ 2.00", text(popup, R.id.tv_total_money));
        assertNotNull(popup.findViewById(R.id.iv_light).getAnimation());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.banner_container).getVisibility());
        assertEquals(1, bannerViews(popup));
        click(popup, R.id.iv_del);
        assertTrue(popup.isFinishing());
    }

    @Test
    public void popupsWithoutExtrasShowNoReward() {
        assertEquals("+ 0", text(open(GetRewardActivity.class, -1, 0), R.id.tv_gold_num));
        MissionCompleteActivity task = open(MissionCompleteActivity.class, -1, 0);
        assertEquals("+ 0", text(task, R.id.tv_gold_num));
        assertEquals("任务完成", text(task, R.id.tv_title));
    }

    @Test
    public void taskPopupHidesTheBannerWhenAdsAreSwitchedOff() {
        // ad_enabled false in adPreferences switches the banner off; commit writes at once, so the
        // popup opened next already reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("adPreferences", Context.MODE_PRIVATE)
                .edit().putBoolean("ad_enabled", false).commit();
        MissionCompleteActivity popup = open(MissionCompleteActivity.class, 300, 7);
        assertEquals(View.GONE, popup.findViewById(R.id.banner_container).getVisibility());
    }

    @Test
    public void moneyIsZeroUnder100GoldAndCutToTwoDecimalsAbove() throws Exception {
        // 99 gold is 0.0099, shown as 0.00. 19999 is 1.9999, which is cut to 1.99 rather than
        // rounded to 2.00. 1000 is 0.10, shown with its trailing zero.
        total(99);
        assertEquals("¥ 0.00", text(open(GetRewardActivity.class, 1, 0), R.id.tv_total_money));
        assertEquals("¥ 0.00", text(open(MissionCompleteActivity.class, 1, 7), R.id.tv_total_money));
        total(19999);
        assertEquals("¥ 1.99", text(open(GetRewardActivity.class, 1, 0), R.id.tv_total_money));
        assertEquals("¥ 1.99", text(open(MissionCompleteActivity.class, 1, 7), R.id.tv_total_money));
        total(1000);
        assertEquals("¥ 0.10", text(open(GetRewardActivity.class, 1, 0), R.id.tv_total_money));
        assertEquals("¥ 0.10", text(open(MissionCompleteActivity.class, 1, 7), R.id.tv_total_money));
    }
}
