/*
 * Starts the app through its launcher activity against the test backend and checks what opens and
 * what is stored: the signed-in token and account, and the game URL saved in LuckyPreferences.
 * Further tests cover the fallbacks when the token answer is empty, the network is missing or the
 * server is down. launch waits for the splash screen to finish or toast, then pops the activity it
 * started. The last test saves a URL before a second launch to show it beats the built-in one.
 */
package com.lanterel.instantgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import basic.common.model.CloudContact;
import basic.common.util.GameNavigator;
import basic.common.widget.application.LXApplication;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.model.game.RecommendGame;
import com.lanterel.instantgame.ui.common.GameWebViewJsActivity;
import com.lanterel.instantgame.ui.common.MainActivity;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule
    public Backend backend = new Backend();

    private static LXApplication app() {
        return (LXApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the launcher as Android does and returns the screen it opened (null if none). */
    private static Intent launch() {
        Intent main = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // setup runs create, start and resume, so the splash screen begins its startup requests
        // here.
        Activity splash = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Either end counts. A finished splash has opened something, while a toast means it
        // stopped early, as it does without network.
        Backend.waitFor(() -> splash.isFinishing() || ShadowToast.getLatestToast() != null);
        // One more idle lets work posted just before the condition held run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity returns null when nothing was started, which the no-network test
        // relies on.
        return shadowOf(splash).getNextStartedActivity();
    }

    private static RecommendGame game(Intent intent) {
        return (RecommendGame) intent.getSerializableExtra(GameNavigator.EXTRA_GAME);
    }

    @Test
    public void appStartRestoresTheSavedAccountAndKeepsTheToken() throws Exception {
        // The Robolectric application must be the same object the app's static getter returns, or
        // the later calls would touch different state.
        assertSame(app(), LXApplication.getInstance());
        JSONObject json = new JSONObject("{\"uid\":42,\"name\":\"小明\",\"gold\":{\"total\":1234}}");
        app().updateCloudContact(new CloudContact(json));
        app().updateToken("t-1");
        assertEquals("t-1", app().getToken());
        // The gold total comes from the nested gold.total field of the saved contact JSON.
        assertEquals(1234, app().loadAccountInfo().getContact().getGoldInfo().getTotal());
        assertEquals(42, app().loadAccountInfo().getContact().getId());
        assertFalse(app().isProfileComplete());// 无手机号、QQ、微信
        // Replacing the contact with one that only adds qq_uid is enough to count as complete.
        app().updateCloudContact(new CloudContact(new JSONObject("{\"uid\":42,\"qq_uid\":\"q-1\"}")));
        assertTrue(app().isProfileComplete());
    }

    @Test
    public void launcherSignsTheDeviceInAndOpensTheServersGame() {
        Intent next = launch();
        assertEquals(GameWebViewJsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(backend.server.baseUrl() + "game/index.html", game(next).getPlay_url());
        String token = app().getToken();
        // The token the launcher stored must map, on the server, to the same account id the app
        // now reports.
        assertEquals(backend.server.account(token).id, app().getMyAccountId());
        assertEquals(backend.server.account(token).id, app().getContact().getId());
        // The game URL is written to LuckyPreferences under LuckyWebUrl, the key the fallback test
        // later seeds by hand.
        assertEquals(game(next).getPlay_url(), app().getSharedPreferences("LuckyPreferences", Context.MODE_PRIVATE).getString("LuckyWebUrl", ""));

        // a second start keeps the saved token and asks for its account
        launch();
        assertEquals(token, app().getToken());
    }

    @Test
    public void anEmptyTokenAnswerStillOpensTheGame() throws Exception {
        backend.intercept(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the token call gets an empty MockResponse, which has status 200 and no
                // body. Every other path goes to the normal server.
                boolean token = request.getRequestUrl().encodedPath().endsWith("api/user/token");
                return token ? new MockResponse() : backend.server.dispatch(request);
            }
        });
        assertEquals(GameWebViewJsActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void launcherWithoutNetworkOnlyToasts() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the launcher is expected to stop before any request.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(launch());
        assertEquals(app().getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
        // No sign-in happened, so the token stays empty.
        assertEquals("", app().getToken());
    }

    @Test
    public void failedUrlRequestFallsBackToTheSavedOrBuiltInUrl() {
        String builtIn = app().getQuizUrl();
        // With the server down every request fails, and the fresh preferences hold no saved URL,
        // so the built-in quiz URL is used.
        backend.server.shutdown();
        assertEquals(builtIn, game(launch()).getPlay_url());

        // commit writes synchronously, so the next launch already sees the saved URL, which wins
        // over the built-in one.
        app().getSharedPreferences("LuckyPreferences", Context.MODE_PRIVATE).edit().putString("LuckyWebUrl", "http://localhost/saved.html").commit();
        assertEquals("http://localhost/saved.html", game(launch()).getPlay_url());
    }
}
