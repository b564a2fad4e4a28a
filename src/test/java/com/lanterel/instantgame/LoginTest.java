/*
 * Exercises the login screens against a local backend held in a JUnit rule: the sign-in list, the
 * phone/password screen, its message dialog, the input rows and the SMS receiver. The third-party
 * sign-in is enabled by installing a package into the shadow package manager. Each successful flow
 * ends by comparing the app's stored token, ids and login state with the account the backend
 * server recorded for that token. Tests that depend on asynchronous replies poll a condition
 * through Backend.waitFor before asserting, and the event test registers this instance so onEvent
 * collects the posted actions.
 */
package com.lanterel.instantgame;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import basic.common.login.LoginDlgList;
import basic.common.login.LoginDlgPsd;
import basic.common.login.LoginEditLayout;
import basic.common.login.LoginMsgDialogAct;
import basic.common.login.SMSReceiver;
import basic.common.util.GameNavigator;
import basic.common.widget.application.LXApplication;

import com.android.kaixin001.question.R;
import com.google.gson.JsonParser;
import com.lanterel.instantgame.helper.EventBusHelper;
import com.lanterel.instantgame.ui.common.GameWebViewJsActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * A fresh backend for each test; its server both answers the app's requests and lets tests add
     * and look up accounts.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Filled by onEvent only while this instance is registered on the default EventBus, which only
     * the phone-login event test does.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(Intent intent) {
        events.add(intent.getAction());
    }

    private static LXApplication app() {
        return LXApplication.getInstance();
    }

    /**
     * The list screen's sign-in tap goes ahead only when this package is installed; the test that
     * skips this call shows nothing is sent.
     */
    private static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /**
     * Each call removes and returns the oldest queued started activity, or null once the queue is
     * empty, which ends the loop in the first sign-in test.
     */
    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static LoginEditLayout row(Activity act, int id) {
        return act.findViewById(id);
    }

    /**
     * Each call opens a new password screen after granting the phone-state permission, fills the
     * mobile row with the phone and the authcode row with the password, then taps continue.
     */
    private static LoginDlgPsd phoneLogin(String phone, String password) {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginDlgPsd act = WebPagesTest.open(LoginDlgPsd.class);
        row(act, R.id.cv_single_mobile).getEditText().setText(phone);
        row(act, R.id.cv_single_authcode).getEditText().setText(password);
        act.findViewById(R.id.btn_goon).performClick();
        return act;
    }

    @Test
    public void weChatSignInRegistersTheUserStoresTheAccountAndOpensTheGame() {
        installWeChat();
        LoginDlgList act = WebPagesTest.open(LoginDlgList.class);
        act.findViewById(R.id.imageView).performClick();
        Backend.waitFor(act::isFinishing);

        List<Intent> games = new ArrayList<>();
        // Drains every started intent and keeps only game screens, so the assertion below proves
        // exactly one game was opened even if other screens were also started.
        for (Intent next = nextStarted(act); next != null; next = nextStarted(act)) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(GameWebViewJsActivity.class.getName())) {
                games.add(next);
            }
        }
        assertEquals(1, games.size());
        assertTrue(games.get(0).hasExtra(GameNavigator.EXTRA_GAME));
        // The account is looked up by the token the app saved, so this fails if the app kept a
        // token the server never issued.
        BackendServer.Account account = backend.server.account(app().getToken());
        assertEquals(app().getWeixinOpenID(), account.openId);
        assertEquals(app().getWeixinUninID(), account.unionId);
        assertEquals(account.id, app().getContact().getId());
        assertEquals(1, app().loadAccountInfo().getIsLogined());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aSecondWeChatSignInAfterAFailedServerLoginSendsItsOwnNewToken() throws Exception {
        installWeChat();
        List<String> sent = new CopyOnWriteArrayList<>();// each device token issued, and "login:" + the token each login sent
        // Fails only the first third-party login with 500 and passes every other request to the
        // real server. Traced: token 1 is issued (entry 0), then "login:" + token 1 is recorded
        // (entry 1) and refused; the second tap gets token 2 (entry 2) and logs in with it (entry
        // 3). The assertions below therefore need four entries, with the last naming entry 2.
        backend.intercept(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestUrl().encodedPath().endsWith("api/login/third")) {
                    boolean first = sent.stream().noneMatch(s -> s.startsWith("login:"));
                    // The form body is given a dummy URL prefix so that HttpUrl can parse it as a
                    // query and read its token parameter.
                    sent.add("login:" + HttpUrl.get("http://x/?" + request.getBody().readUtf8()).queryParameter("token"));
                    if (first) {
                        return new MockResponse().setResponseCode(500);
                    }
                }
                MockResponse response = backend.server.dispatch(request);
                if (request.getRequestUrl().encodedPath().endsWith("api/user/token")) {
                    // The first token is answered at once and any later one 300 ms late, so a
                    // second login that does not wait for its fresh token would record the old
                    // one.
                    response.setHeadersDelay(sent.isEmpty() ? 0 : 300, TimeUnit.MILLISECONDS);// the second token comes late
                    sent.add(new JsonParser().parse(response.getBody().readUtf8()).getAsJsonObject().getAsJsonObject("msg").get("token").getAsString());
                }
                return response;
            }
        });
        LoginDlgList act = WebPagesTest.open(LoginDlgList.class);
        act.findViewById(R.id.imageView).performClick();
        // The failed login ends in a toast; waiting for it makes sure the first round is over
        // before the second tap.
        Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
        act.findViewById(R.id.imageView).performClick();
        Backend.waitFor(act::isFinishing);
        assertEquals(4, sent.size());
        assertEquals("login:" + sent.get(2), sent.get(3));
    }

    @Test
    public void withoutWeChatNothingIsSentWhilePhoneAndQqAnswerTheirTaps() {
        LoginDlgList act = WebPagesTest.open(LoginDlgList.class);
        act.findViewById(R.id.imageView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(app().getWeixinOpenID());
        // Without the package the tap only shows a toast with empty text, and no open id gets
        // stored.
        assertEquals("", ShadowToast.getTextOfLatestToast());

        act.findViewById(R.id.tv_phone).performClick();
        assertEquals(LoginDlgPsd.class.getName(), nextStarted(act).getComponent().getClassName());

        act.findViewById(R.id.tv_qq).performClick();// QQ ends like WeChat: the server signs the user in, the game opens
        Backend.waitFor(act::isFinishing);
        assertEquals(app().getWeixinOpenID(), backend.server.account(app().getToken()).openId);
        assertEquals(GameWebViewJsActivity.class.getName(), nextStarted(act).getComponent().getClassName());
    }

    @Test
    public void phoneLoginStoresTheTokenPostsTheLoginEventsAndCloses() {
        BackendServer.Account account = backend.server.addPhoneAccount("13800000000", "abc123");
        // Registration is undone in finally so that a failed assertion cannot leave this instance
        // subscribed for later tests.
        EventBus.getDefault().register(this);
        try {
            LoginDlgPsd act = phoneLogin("13800000000", "abc123");
            Backend.waitFor(act::isFinishing);
            assertEquals(account.id, backend.server.account(app().getToken()).id);
            assertTrue(events.contains(EventBusHelper.ACTION_LOGIN));
            assertTrue(events.contains("com.lanterel.instantgame.action.login.success.close"));
            assertNull(ShadowToast.getLatestToast());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void phoneLoginRefusesBadInputsAndShowsTheServersErrorText() {
        backend.server.addPhoneAccount("13800000000", "abc123");
        // Four inputs in turn: an empty phone and an empty password each set an error on their own
        // row. A two-character password is refused locally by starting the message dialog, and no
        // dialog is shown. A wrong password reaches the server, whose error text comes back as a
        // toast while the screen stays open.
        LoginDlgPsd act = phoneLogin("", "abc123");
        assertEquals(app().getString(R.string.login_passport_empty), row(act, R.id.cv_single_mobile).getEditText().getError());

        act = phoneLogin("13800000000", "");
        assertEquals(app().getString(R.string.login_password_empty), row(act, R.id.cv_single_authcode).getEditText().getError());

        act = phoneLogin("13800000000", "a1");
        Intent dialog = nextStarted(act);
        assertEquals(LoginMsgDialogAct.class.getName(), dialog.getComponent().getClassName());
        assertEquals(app().getString(R.string.password_noncompliant), dialog.getStringExtra("msg"));
        assertNull(ShadowDialog.getLatestDialog());

        act = phoneLogin("13800000000", "abc999");
        Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());

        // After a failed login, only back finishes the screen.
        WebPagesTest.back(act);
        assertTrue(act.isFinishing());
    }

    @Test
    public void inputRowClearsItsTextAndHidesPasswords() {
        LoginDlgPsd act = WebPagesTest.open(LoginDlgPsd.class);
        LoginEditLayout mobile = row(act, R.id.cv_single_mobile);
        // The clear icon is looked up inside the mobile row, since each row carries its own.
        View clear = act.findViewById(R.id.cv_single_mobile).findViewById(R.id.iv_del_icon);
        assertEquals(View.GONE, clear.getVisibility());
        mobile.getEditText().setText("138");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", mobile.getEditTextString());
        assertEquals(View.GONE, clear.getVisibility());

        LoginEditLayout password = row(act, R.id.cv_single_authcode);
        assertTrue(password.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
        // Once a right image is set, typing shows the right text rather than the clear icon.
        password.setRightImg(R.drawable.login_icon_phone);
        password.getEditText().setText("x");
        assertEquals(View.VISIBLE, password.getRightText().getVisibility());
        assertEquals(View.GONE, password.findViewById(R.id.iv_del_icon).getVisibility());
    }

    /** A GSM SMS-DELIVER PDU with a UCS-2 body. */
    private static byte[] pdu(String body) throws Exception {
        // The body is encoded as big-endian UTF-16, and its byte count is written as the last
        // header byte, so a body must stay within 255 bytes.
        byte[] text = body.getBytes("UTF-16BE");
        byte[] head = {0x00, 0x04, 0x0b, (byte) 0x91, 0x31, 0x08, 0x00, 0x00, 0x00, (byte) 0xf0, 0x00, 0x08,
                0x62, 0x21, 0x01, 0x21, 0x43, 0x00, 0x00, (byte) text.length};
        // Sizes one array for header plus body, copies the header in, then appends the body after
        // it.
        byte[] pdu = java.util.Arrays.copyOf(head, head.length + text.length);
        System.arraycopy(text, 0, pdu, head.length, text.length);
        return pdu;
    }

    @Test
    public void smsReceiverJoinsTheMessageBodiesForItsListener() throws Exception {
        List<String> codes = new ArrayList<>();
        SMSReceiver receiver = new SMSReceiver(app(), codes::add);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu("验证码 1234"), pdu("56，请勿泄露")});
        // Two PDUs in one intent must reach the listener as one joined string. The second intent
        // has another action and must add nothing, so the list holds exactly one entry.
        receiver.onReceive(app(), sms);
        receiver.onReceive(app(), new Intent("other").putExtra("pdus", new Object[]{pdu("x")}));
        assertEquals(java.util.Collections.singletonList("验证码 123456，请勿泄露"), codes);
    }

    @Test
    public void messageDialogShowsItsTitleAndMessageAndCloses() {
        // Without a title extra, the dialog shows the default info string and hides the second
        // button. The second build adds a title to the same intent, and that title replaces the
        // default.
        Intent intent = new Intent(app(), LoginMsgDialogAct.class).putExtra("msg", "账号已在别处登录");
        LoginMsgDialogAct act = org.robolectric.Robolectric.buildActivity(LoginMsgDialogAct.class, intent).setup().get();
        assertEquals(app().getString(R.string.info), ((TextView) act.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("账号已在别处登录", ((TextView) act.findViewById(R.id.message)).getText().toString());
        assertEquals(View.GONE, act.findViewById(R.id.button2).getVisibility());
        act.findViewById(R.id.button1).performClick();
        assertTrue(act.isFinishing());

        intent.putExtra("strTitle", "登录");
        act = org.robolectric.Robolectric.buildActivity(LoginMsgDialogAct.class, intent).setup().get();
        assertEquals("登录", ((TextView) act.findViewById(R.id.alertTitle)).getText().toString());
        assertNull(ShadowToast.getLatestToast());
    }
}
