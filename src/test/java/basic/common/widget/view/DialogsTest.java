/*
 * Robolectric tests that show the app's dialogs on a plain Activity and check their texts, their
 * callbacks and whether they close. setUp builds a live host, shown opens a dialog and returns it
 * with its concrete type, text reads a TextView, and click presses a view and then drains the main
 * looper so the effects of the click have landed. Every listener appends a tag to the shared calls
 * list, and each test ends by comparing calls.toString(), which checks both which callbacks ran
 * and their order.
 */
package basic.common.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import basic.common.model.CloudContact;
import basic.common.widget.application.LXApplication;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.model.mall.Commodity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity host;
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test and
     * needs no clearing.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the Activity through its start-up lifecycle, so dialogs have a running
        // window to attach to.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A wrong id yields a NullPointerException, and a view that is not text yields a
     * ClassCastException; either one fails the test at once.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Draining the main looper after the click runs whatever the click posted, so the caller's
     * isShowing and calls assertions see the final state.
     */
    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Generic so the caller keeps the concrete dialog type, which lets construction, show and
     * assignment sit in one expression.
     */
    private static <T extends Dialog> T shown(T d) {
        d.show();
        return d;
    }

    @Test
    public void lxDialogShowsItsTextsAndEachButtonCallsBackAndCloses() {
        // Both buttons get a null label, so the assertions below expect the default ok and cancel
        // strings from resources.
        LXDialog dialog = shown(new LXDialog.Builder(host).setTitle("提示").setMessage("确定删除吗？")
                .setPositiveButton(null, (d, v) -> calls.add("ok"))
                .setNegativeButton(null, (d, v) -> calls.add("cancel")).create());
        assertEquals("提示", text(dialog, R.id.tv_dialog_title));
        assertEquals("确定删除吗？", text(dialog, R.id.tv_dialog_msg));
        assertEquals(host.getString(R.string.ok), text(dialog, R.id.btn_dialog_ok));
        assertEquals(host.getString(R.string.cancel), text(dialog, R.id.btn_dialog_cancel));
        // Only ok is pressed on this dialog, so calls gains just "ok" from it, and the dialog must
        // close after its listener runs.
        click(dialog, R.id.btn_dialog_ok);
        assertFalse(dialog.isShowing());

        // This dialog has no title and a custom negative label; the colour check and the label
        // check cover that branch of the builder.
        LXDialog noTitle = shown(new LXDialog.Builder(host).setMessage("m")
                .setNegativeButton("不了", (d, v) -> calls.add("cancel")).create());
        // 无标题时内容为黑色
        assertEquals(Color.BLACK, ((TextView) noTitle.findViewById(R.id.tv_dialog_msg)).getCurrentTextColor());
        assertEquals("不了", text(noTitle, R.id.btn_dialog_cancel));
        click(noTitle, R.id.btn_dialog_cancel);
        assertFalse(noTitle.isShowing());
        // One tag from each dialog, in click order, shows that each button fired only its own
        // listener, once.
        assertEquals("[ok, cancel]", calls.toString());
    }

    @Test
    public void progressDialogsShowTheirTextAndLXProgressDialogIgnoresAFinishedActivity() {
        // The test expects the false argument to make the dialog non-cancelable, as checked below.
        LXProgressDialog progress = shown(new LXProgressDialog(host, "加载中", false));
        assertTrue(progress.isShowing());
        assertEquals("加载中", text(progress, R.id.dialog_text));
        assertFalse(shadowOf(progress).isCancelable());

        // setMessage is called both before and after show; the message view must follow each call.
        MyPorgressDialog my = new MyPorgressDialog(host);
        my.setMessage("before");
        my.show();
        assertEquals("before", text(my, android.R.id.message));
        my.setMessage("after");
        assertEquals("after", text(my, android.R.id.message));

        // Once the host is finishing, a newly created LXProgressDialog is expected to ignore show,
        // so isShowing stays false.
        host.finish();
        progress.dismiss();
        assertFalse(progress.isShowing());
        LXProgressDialog late = shown(new LXProgressDialog(host, "x"));
        assertFalse(late.isShowing());
    }

    @Test
    public void listMenuRowCallsBackWithItsValueAndCloses() {
        CusListMenuDialog menu = new CusListMenuDialog(host, new String[]{"从手机相册选择", "拍照"});
        // The second callback argument is the row position; clicking position 1 must produce
        // "row1".
        menu.setCallback((adapter, value) -> calls.add("row" + value));
        menu.showAtBottom();
        ListView list = menu.findViewById(R.id.dialog_listview);
        // The row view is built straight from the adapter to read its title, so the test does not
        // depend on the ListView having laid out its children.
        assertEquals("拍照", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_title)).getText());
        // performItemClick goes through the list's item-click listener the way a tap on the second
        // row would, with position 1 and id 1.
        list.performItemClick(null, 1, 1);
        assertFalse(menu.isShowing());
        assertEquals("[row1]", calls.toString());

        // No callback is set on this menu; its cancel view alone must close it.
        CusListMenuDialog other = new CusListMenuDialog(host, new String[]{"a"});
        other.showAtBottom();
        click(other, R.id.btn_cancle);
        assertFalse(other.isShowing());
    }

    @Test
    public void promptDialogsCallBackFromEachButtonAndCloseOnlyWhenAsked() {
        // Each line shows a prompt and presses its confirm view; the order of these clicks fixes
        // the order of the tags in calls.
        click(shown(new CusCongratulationsDialog(host, () -> calls.add("congrats"), false)), R.id.tv_ok);
        click(shown(new CusFreeTokensDialog(host, () -> calls.add("free"), false)), R.id.tv_ok);
        click(shown(new CusInviteCodeSuccessDialog(host, () -> calls.add("invite"), false)), R.id.tv_ok);
        click(shown(new CusRedEnvelopeDialog(host, () -> calls.add("receive"), false)), R.id.tv_ling);
        CusEditProfileTipsDialog.OnTipsActionListener tips = new CusEditProfileTipsDialog.OnTipsActionListener() {
            public void onOk() { calls.add("tipsOk"); }
            public void onGotoFacebook() { calls.add("tipsFb"); }
        };
        CusEditProfileTipsDialog tipsDialog = shown(new CusEditProfileTipsDialog(host, tips, false));
        click(tipsDialog, R.id.tv_ok);
        click(tipsDialog, R.id.tv_goto_facebook);
        CusLoginTipsDialog.LoginTipsListener login = new CusLoginTipsDialog.LoginTipsListener() {
            public void onConfirm() { calls.add("login"); }
            public void onFacebookLogin() { calls.add("loginFb"); }
        };
        // Pressing the alternative-login view must leave the dialog showing, so the confirm view
        // can still be pressed on the same instance.
        CusLoginTipsDialog loginDialog = shown(new CusLoginTipsDialog(host, login, false));
        click(loginDialog, R.id.tv_goto_facebook);
        assertTrue(loginDialog.isShowing());
        click(loginDialog, R.id.tv_ok);
        // loginFb comes before login because the alternative view was clicked first.
        assertEquals("[congrats, free, invite, receive, tipsOk, tipsFb, loginFb, login]", calls.toString());

        // With the flag set to true, the confirm click must close the dialog; the listener is
        // empty, so calls does not change.
        CusCongratulationsDialog closing = shown(new CusCongratulationsDialog(host, () -> { }, true));
        click(closing, R.id.tv_ok);
        assertFalse(closing.isShowing());
        // A null listener must not throw on click, and the dialog is still expected to close.
        CusFreeTokensDialog noListener = shown(new CusFreeTokensDialog(host, null, false));
        click(noListener, R.id.tv_ok);
        assertFalse(noListener.isShowing());
        CusRedEnvelopeDialog red = shown(new CusRedEnvelopeDialog(host, () -> calls.add("x"), false));
        // iv_del is the dismiss control of the red-envelope dialog; only the closing is asserted
        // here.
        click(red, R.id.iv_del);
        assertFalse(red.isShowing());
    }

    @Test
    public void remarkAndEmailDialogsCheckTheirInputBeforeCallingBack() {
        // The first ok click finds the remark empty, so the expected outcome is the prompt toast;
        // after text is entered, the second click closes the dialog and passes the text on.
        CusAddRemarkDialog remark = shown(new CusAddRemarkDialog(host, r -> calls.add(r), true));
        click(remark, R.id.tv_ok);
        assertEquals("Please enter the content", ShadowToast.getTextOfLatestToast());
        ((EditText) remark.findViewById(R.id.et_remark)).setText("老同学");
        click(remark, R.id.tv_ok);
        assertFalse(remark.isShowing());

        CusEnterEmailDialog email = shown(new CusEnterEmailDialog(host, e -> calls.add(e), true));
        EditText first = email.findViewById(R.id.et_email);
        EditText second = email.findViewById(R.id.et_confirm_email);
        // Each row gives the first field, the confirm field and the expected toast: both empty,
        // confirmation missing, mismatch, then a matching "a@b" that must fail the address-format
        // check. Together they cover each check before success.
        String[][] cases = {{"", "", "Enter your Email address"}, {"a@b.com", "", "Confirm Email address"},
                {"a@b.com", "a@c.com", "You enter a different Email"}, {"a@b", "a@b", "Please enter the correct mailbox "}};
        for (String[] c : cases) {
            first.setText(c[0]);
            second.setText(c[1]);
            click(email, R.id.tv_ok);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // After all four failing cases the dialog must still be open; only the valid pair below
        // closes it.
        assertTrue(email.isShowing());
        first.setText("me@example.com");
        second.setText("me@example.com");
        click(email, R.id.tv_ok);
        assertFalse(email.isShowing());
        // Both listeners received their input: the remark text and the confirmed address.
        assertEquals("[老同学, me@example.com]", calls.toString());
        // A null listener together with the cancel view must not throw; no further assertion
        // follows.
        click(shown(new CusEnterEmailDialog(host, null, false)), R.id.tv_cancle);
    }

    @Test
    public void exchangeDialogShowsWhatIsMissingExchangesAndOpensTheIntroductions() {
        // The current user's points are set to 100 through the application singleton, and the
        // expectations below rely on that balance. For example, a price of 250 minus 100 points
        // gives the 150 shortfall in tv_num.
        CloudContact me = new CloudContact();
        me.setPoint(100);
        LXApplication.getInstance().updateCloudContact(me);
        Commodity dear = new Commodity("礼品卡", null, 250);
        // The listener records the commodity's name, so the later click must add "礼品卡".
        CusCommodityExchangeDialog dialog = shown(new CusCommodityExchangeDialog(host, dear, c -> calls.add(c.getName())));
        assertEquals("you need 150 more tokens!", text(dialog, R.id.tv_num));
        // When points are short, the ok button reads FREE TOKENS, and its click is still expected
        // to call the listener with the commodity.
        assertEquals("FREE TOKENS", text(dialog, R.id.tv_ok));
        assertEquals("250", text(dialog, R.id.tv_gold_num));
        click(dialog, R.id.tv_ok);
        assertEquals("[礼品卡]", calls.toString());

        // The introductions icon opens a separate dialog; the test holds no reference to it, so
        // ShadowDialog.getLatestDialog fetches it.
        click(dialog, R.id.iv_introductions);
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro instanceof CusCommodityIntroductionsDialog && intro.isShowing());
        click(intro, R.id.tv_ok);
        assertFalse(intro.isShowing());

        // A price of 100 equals the 100 points, so there is no shortfall: the button reads
        // EXCHANGE and tv_num is hidden. With a null listener, the click must not throw and must
        // close the dialog.
        CusCommodityExchangeDialog cheap = shown(new CusCommodityExchangeDialog(host, new Commodity("贴纸", null, 100), null));
        assertEquals("EXCHANGE", text(cheap, R.id.tv_ok));
        assertFalse(cheap.findViewById(R.id.tv_num).isShown());
        click(cheap, R.id.tv_ok);
        assertFalse(cheap.isShowing());
    }
}
