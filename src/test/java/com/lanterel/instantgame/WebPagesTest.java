/*
 * Checks the screens that show a backend HTML page in a web view. For each one it checks the URL
 * the screen loads and that the token reaches page JavaScript only for the backend's own origin.
 * It also checks that links load inside the same view and that the Topbar back area closes the
 * screen. open, webView and back are shared helpers; ProfileTest and TestButtonTest also open
 * their screens through open. The help page's bridge object is called by reflection to follow its
 * two native navigations.
 */
package com.lanterel.instantgame;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import basic.common.login.UserAgreementAct;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.Topbar;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.ui.common.CopyrightIntroductionsAct;
import com.lanterel.instantgame.ui.common.FeedBackAct;
import com.lanterel.instantgame.ui.common.HelpFeedBackAct;
import com.lanterel.instantgame.ui.common.RealNameCertificationAct;
import com.lanterel.instantgame.ui.common.WithdrawPasswordAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    @Rule
    public Backend backend = new Backend();

    static <T extends Activity> T open(Class<T> cls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Fails if setup already showed a toast, so a screen that reports an error while starting
        // breaks the test that opens it.
        assertNull(ShadowToast.getLatestToast());
        return activity;
    }

    static WebView webView(Activity activity) {
        // The layout holds a wrapper view. getView returns the android.webkit.WebView inside it,
        // which Robolectric shadows, so loaded URLs and evaluated JavaScript can be read.
        return ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.web_view)).getView();
    }

    /** A touch-up on the Topbar's back area, as a finger gives it. */
    static void back(Activity activity) {
        // Both events share one time and the point (1,1), so together they form a tap at the
        // area's top-left corner.
        View left = ((Topbar) activity.findViewById(R.id.topbar)).getLayout(1);
        long now = SystemClock.uptimeMillis();
        left.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        left.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void eachPageLoadsItsServerPageAndHandsTheTokenToItsOwnOriginOnly() throws Exception {
        LXApplication.getInstance().updateToken("tok-7");
        String base = backend.server.baseUrl();
        // Each row pairs a screen class with the page it must load, built from the backend base
        // URL.
        Object[][] screens = {
                {CopyrightIntroductionsAct.class, base + "page/copyright.html"},
                {HelpFeedBackAct.class, base + "page/help.html"},
                {RealNameCertificationAct.class, base + "page/realname.html"},
                {WithdrawPasswordAct.class, base + "page/withdraw.html"},
                {UserAgreementAct.class, base + "page/agreement.html"},
        };
        for (Object[] screen : screens) {
            Activity activity = open((Class<? extends Activity>) screen[0]);
            WebView web = webView(activity);
            ShadowWebView shadow = shadowOf(web);
            String url = (String) screen[1];
            assertEquals(url, shadow.getLastLoadedUrl());
            // The page is also fetched directly to check that it defines getToken, the function
            // the injected call names.
            String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
            assertTrue(url, page.contains("function getToken(t)"));

            // a page of another origin (another port) gets no token
            shadow.getWebViewClient().onPageFinished(web, "http://localhost:18601/page/help.html");
            // Nothing has been evaluated on this view yet, so null shows that the foreign page got
            // no script.
            assertNull(url, shadow.getLastEvaluatedJavascript());
            shadow.getWebViewClient().onPageFinished(web, url);
            // For its own URL the client evaluates getToken with the token set at the start,
            // quoted as a JavaScript string.
            assertEquals(url, "javascript:getToken('tok-7')", shadow.getLastEvaluatedJavascript());

            // links stay in this web view
            assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, base + "page/help.html"));
            // A true return means the client took over the navigation and loaded the URL itself.
            assertEquals(base + "page/help.html", shadow.getLastLoadedUrl());

            back(activity);
            assertTrue(url, activity.isFinishing());
        }
    }

    @Test
    public void helpPageBridgeOpensCopyrightAndFeedbackScreens() throws Exception {
        HelpFeedBackAct help = open(HelpFeedBackAct.class);
        // helpFeedBack is the name that the help page's links call through window.helpFeedBack.
        Object bridge = shadowOf(webView(help)).getJavascriptInterface("helpFeedBack");
        call(bridge, "toCopyrightWindow");
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(CopyrightIntroductionsAct.class.getName(), next.getComponent().getClassName());
        CopyrightIntroductionsAct copyright = Robolectric.buildActivity(CopyrightIntroductionsAct.class, next).setup().get();
        assertEquals(backend.server.baseUrl() + "page/copyright.html", shadowOf(webView(copyright)).getLastLoadedUrl());

        call(bridge, "toHelpWindow");
        next = shadowOf(help).getNextStartedActivity();
        assertEquals(FeedBackAct.class.getName(), next.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(FeedBackAct.class, next).setup().get().findViewById(R.id.btn_commit).isShown());
        assertNull(ShadowToast.getLatestToast());
    }

    private static void call(Object bridge, String name) throws Exception {
        // getMethod finds only public methods, and here only ones with no arguments. setAccessible
        // is needed when the bridge class itself is not public; otherwise invoke would throw
        // IllegalAccessException.
        Method method = bridge.getClass().getMethod(name);
        method.setAccessible(true);
        method.invoke(bridge);
    }
}
