/*
 * Checks TestButtonAct against the BackendServer of the Backend rule: tv_zhifu shows a fixed
 * toast, and tv_open and tv_close open and close a web socket whose count the server reports
 * through openSockets.
 */
package com.lanterel.instantgame;

import basic.common.widget.application.LXApplication;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.ui.common.TestButtonAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TestButtonTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void buttonsToastAndOpenAndCloseTheWebSocket() {
        LXApplication.getInstance().updateToken("tok-9");
        TestButtonAct act = WebPagesTest.open(TestButtonAct.class);
        act.findViewById(R.id.tv_zhifu).performClick();
        assertEquals("支付功能", ShadowToast.getTextOfLatestToast());

        act.findViewById(R.id.tv_close).performClick(); // no connection left from another test
        act.findViewById(R.id.tv_open).performClick();
        // The server counts a socket only once its listener sees it open, so the test waits for
        // the count instead of reading it at once.
        Backend.waitFor(() -> backend.server.openSockets() == 1);
        act.findViewById(R.id.tv_close).performClick();
        Backend.waitFor(() -> backend.server.openSockets() == 0);
    }
}
