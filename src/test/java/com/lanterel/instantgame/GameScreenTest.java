/*
 * Drives the game-screen activity under Robolectric. open builds the activity from a game object
 * that carries a screen value and a play URL, and webView pulls the WebView out of its container
 * so tests can fire its chrome and page callbacks through the shadow. One test follows a load from
 * the visible cover, through the progress label, to the cover hiding and the close button
 * finishing the screen. The other checks which title bar each screen value shows.
 */
package com.lanterel.instantgame;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import basic.common.util.GameNavigator;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.model.game.RecommendGame;
import com.lanterel.instantgame.ui.common.GameWebViewJsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    /**
     * Every game opened here shares one id and one local play URL, and only the screen value
     * varies, so the layout branch is the only difference between calls.
     */
    static GameWebViewJsActivity open(int screen) {
        RecommendGame game = new RecommendGame();
        game.setId(10148);
        game.setScreen(screen);
        game.setPlay_url("http://localhost:18600/game/index.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameWebViewJsActivity.class);
        intent.putExtra(GameNavigator.EXTRA_GAME, game);
        return Robolectric.buildActivity(GameWebViewJsActivity.class, intent).setup().get();
    }

    static WebView webView(GameWebViewJsActivity activity) {
        // The WebView is not found by id; it is taken as child 0 of the web_view container, so
        // anything added before it would break this lookup.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.web_view)).getChildAt(0);
    }

    @Test
    public void gameLoadsBehindTheCoverUntilThePageHasFinished() {
        GameWebViewJsActivity activity = open(1);
        assertNull(ShadowToast.getLatestToast());
        WebView web = webView(activity);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://localhost:18600/game/index.html", shadow.getLastLoadedUrl());
        View cover = activity.findViewById(R.id.rl_bg);
        assertEquals(View.VISIBLE, cover.getVisibility());

        // Calling the chrome client directly stands in for the page reporting load progress; 40
        // must show as "40%" in the progress label.
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals("40%", ((TextView) activity.findViewById(R.id.tv_progress)).getText().toString());
        // Finishing the page with the URL that was actually loaded is what hides the cover; until
        // this call the cover stays visible.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        assertEquals(View.GONE, cover.getVisibility());

        activity.findViewById(R.id.tv_close).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // lets ButterKnife's click guard open again
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenTwoShowsTheLandscapeBarAndAnyOtherThePortraitOne() {
        GameWebViewJsActivity landscape = open(2);
        assertEquals(View.VISIBLE, landscape.findViewById(R.id.ll_landscape).getVisibility());
        assertEquals(View.GONE, landscape.findViewById(R.id.ll_top).getVisibility());
        landscape.findViewById(R.id.tv_close_l).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(landscape.isFinishing());

        GameWebViewJsActivity portrait = open(0);
        assertEquals(View.GONE, portrait.findViewById(R.id.ll_landscape).getVisibility());
        assertEquals(View.VISIBLE, portrait.findViewById(R.id.ll_top).getVisibility());
    }
}
