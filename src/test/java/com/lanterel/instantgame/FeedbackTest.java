/*
 * Exercises the feedback screen against the test backend. signIn fetches a token over plain OkHttp
 * and stores it in the application, and commit fills the two fields and presses submit. The tests
 * then check the toasts, the progress dialog, whether the screen closes and what the server kept.
 */
package com.lanterel.instantgame;

import android.widget.EditText;

import basic.common.widget.application.LXApplication;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.ui.common.FeedBackAct;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Rule
    public Backend backend = new Backend();

    /** Signs a device in at the stand-in server, as the launcher does, and keeps its token. */
    private String signIn() throws Exception {
        Request request = new Request.Builder().url(backend.server.baseUrl() + "api/user/token")
                .post(new FormBody.Builder().add("device", "d1").build()).build();
        // The response body is JSON whose msg object holds the token. A missing field throws and
        // fails the test.
        String body = new OkHttpClient().newCall(request).execute().body().string();
        String token = new JSONObject(body).getJSONObject("msg").getString("token");
        // Stored in the application so the screen's own request is sent under this account.
        LXApplication.getInstance().updateToken(token);
        return token;
    }

    private static void commit(FeedBackAct act, String des, String contact) {
        ((EditText) act.findViewById(R.id.edit_des)).setText(des);
        ((EditText) act.findViewById(R.id.edit_connect)).setText(contact);
        act.findViewById(R.id.btn_commit).performClick();
    }

    private static String text(int res) {
        return LXApplication.getInstance().getString(res);
    }

    @Test
    public void feedbackReachesTheServerAndTheScreenCloses() throws Exception {
        String token = signIn();
        FeedBackAct act = WebPagesTest.open(FeedBackAct.class);
        commit(act, "游戏卡顿", "13800000000");
        // The dialog shows as soon as the request starts and must be gone once the screen
        // finishes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Backend.waitFor(act::isFinishing);
        assertEquals(text(R.string.feedback_tag_feedback_success), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The server keeps each feedback with the account its token maps to.
        BackendServer.Feedback kept = backend.server.feedback().get(0);
        assertEquals(backend.server.account(token).id, kept.accountId);
        assertEquals("游戏卡顿", kept.content);
        assertEquals("13800000000", kept.contact);
    }

    @Test
    public void anEmptyFieldToastsAndSendsNothing() {
        FeedBackAct act = WebPagesTest.open(FeedBackAct.class);
        // An empty description is rejected first. The second commit fills it and leaves the
        // contact empty.
        commit(act, "", "13800000000");
        assertEquals(text(R.string.feedback_tag_feedback_no_content), ShadowToast.getTextOfLatestToast());
        commit(act, "游戏卡顿", "");
        assertEquals(text(R.string.feedback_tag_feedback_no_contact), ShadowToast.getTextOfLatestToast());
        // No dialog was ever created, showing that neither empty case reached the network.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(act.isFinishing());
    }

    @Test
    public void serverRefusalShowsItsMessageAndTheScreenStays() {
        // no token: the server refuses
        FeedBackAct act = WebPagesTest.open(FeedBackAct.class);
        commit(act, "游戏卡顿", "13800000000");
        Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast shows the refusal message from the server's reply as is, rather than a string
        // resource.
        assertEquals("token invalid", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(act.isFinishing());
        assertTrue(backend.server.feedback().isEmpty());
    }
}
