/*
 * Robolectric tests for two activities: EditActivity, started with a mode bit set and string
 * extras, and BaseVideoActivity, started with a video source. Each edit case builds the activity
 * through edit() and enters text through save(). save() presses the top bar's layout at index 4
 * through release(), which sends a down-up touch pair and then drains the main looper. A finishing
 * activity counts as accepted; otherwise save() yields null. The video case drives the shadow
 * VideoView's prepared and error listeners by hand.
 */
package basic.common.widget.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import basic.common.widget.view.Topbar;

import com.android.kaixin001.question.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditAndVideoTest {

    /**
     * Extras are read as name/value pairs, so an odd count would index past the end; edit(1,
     * "title", "x") puts title=x next to the integer mode.
     */
    private static EditActivity edit(int mode, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("mode", mode);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    /**
     * The touch pair lands at (1, 1) inside the view, and idling the main looper afterward runs
     * any click or finish work the view posts rather than performs inline.
     */
    private static void release(View area) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            area.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1, 1, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text and presses the right button; returns the value handed back, or null if it stayed. */
    private static String save(EditActivity act, int field, String text) {
        ((EditText) act.findViewById(field)).setText(text);
        release(((Topbar) act.findViewById(R.id.topbar)).getLayout(4));
        // An activity still running means the input was rejected, which callers see as null.
        if (!act.isFinishing()) return null;
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        return shadowOf(act).getResultIntent().getStringExtra("return_value");
    }

    @Test
    public void editActivityEditsTheValueAndReturnsItFromTheRightButton() {
        // Mode 1 | 0x20 with all five string extras; nothing should toast on start.
        EditActivity act = edit(1 | 0x20, "title", "昵称", "default_value", "小明", "hint", "请输入昵称",
                "desc", "最多 10 个字", "right_text", "完成");
        assertNull(ShadowToast.getLatestToast());
        Topbar bar = act.findViewById(R.id.topbar);
        assertEquals("昵称", bar.getTitle());
        assertEquals("完成", ((Topbar.TopbarViewHolder) bar.getLayout(4).getTag()).button.getText().toString());
        EditText field = act.findViewById(R.id.group_editview);
        assertEquals("小明", field.getText().toString());
        assertEquals("最多 10 个字", ((TextView) act.findViewById(R.id.tv_desc)).getText().toString());
        field.setText("小红同学");
        // The counter shows typed length over 100: four characters give 4/100.
        assertEquals("4/100", ((TextView) act.findViewById(R.id.group_editview_count_tv)).getText().toString());
        // Surrounding spaces are typed, but the returned value lacks them.
        assertEquals("小红同学", save(act, R.id.group_editview, " 小红同学 "));

        // The layout at index 1 finishes with RESULT_CANCELED instead of returning a value.
        EditActivity left = edit(0);
        release(((Topbar) left.findViewById(R.id.topbar)).getLayout(1));
        assertTrue(left.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());
    }

    @Test
    public void editActivityChecksTheValueByItsMode() {
        // Each save builds a fresh activity. Mode 0 rejects empty text with a toast, while 0x100
        // lets the empty string through.
        assertNull(save(edit(0), R.id.group_editview, ""));
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("", save(edit(0x100), R.id.group_editview, ""));
        // With 0x400 the eleven digits 12345678901 are refused and 13812345678 is accepted.
        assertNull(save(edit(0x400), R.id.group_editview, "12345678901"));
        assertEquals("13812345678", save(edit(0x400), R.id.group_editview, "13812345678"));
        // 0x800 edits a different field, group_actv, and rejects me@ with a toast.
        assertNull(save(edit(0x800), R.id.group_actv, "me@"));
        assertEquals("请填写正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        assertEquals("me@qq.com", save(edit(0x800), R.id.group_actv, "me@qq.com"));
        // showtype 1 returns the typed address unchecked
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("mode", 0x800).putExtra("showtype", 1);
        EditActivity typed = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        assertEquals("me@b", save(typed, R.id.group_actv, "me@b"));
        // Mode 0x40 leaves the field neither focusable nor focused.
        EditText readOnly = edit(0x40).findViewById(R.id.group_editview);
        assertFalse(readOnly.isFocusable() || readOnly.hasFocus());
        EditText limited = edit(1).findViewById(R.id.group_editview);
        // 120 characters are set, but only 100 remain under mode 1.
        limited.setText(new String(new char[120]).replace('\0', 'a'));
        assertEquals(100, limited.length());
    }

    /**
     * The source travels in the Key_video_src extra and reaches the VideoView unchanged; the view
     * is already in the START state after setup.
     */
    @Test
    public void videoActivityPlaysTheSourceInItsThemeAndClosesAfterAnError() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseVideoActivity.class)
                .putExtra("Key_video_src", "http://localhost:18600/video/intro.mp4");
        BaseVideoActivity act = Robolectric.buildActivity(BaseVideoActivity.class, intent).setup().get();
        assertNull(ShadowToast.getLatestToast());
        // 默认主题 Theme_Black_NoTitleBar_Fullscreen：黑色窗口背景
        assertEquals(0xFF000000, ((ColorDrawable) act.getWindow().getDecorView().getBackground()).getColor());
        VideoView video = act.findViewById(R.id.video_view);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("http://localhost:18600/video/intro.mp4", shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // Calling the prepared listener directly hides the progress bar.
        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, act.findViewById(R.id.video_progress_bar).getVisibility());

        // An error callback with what=1 opens an alert whose positive button finishes the activity
        // once the looper idles.
        shadow.getOnErrorListener().onError(null, 1, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());
    }
}
