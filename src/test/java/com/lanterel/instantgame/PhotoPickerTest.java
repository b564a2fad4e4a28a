/*
 * Tests the picture selection screen against three PNGs that Pictures writes and lists in a local
 * media provider before each test: two in album "Sea" and one in "Cats", each with a distinct
 * added time. open builds the activity, waits until the grid has items, then runs the main looper
 * briefly. tick, touchUp and doneText then act on the grid's child views and the topbar layout at
 * index 4. The tests cover the selection limit, face mode, album switching and the camera tile,
 * reading results from the activity's shadow.
 */
package com.lanterel.instantgame;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import basic.common.util.DeviceUtil;
import basic.common.util.PhotoPicker;
import basic.common.widget.view.Topbar;
import basic.common.widget.view.previewphoto.widget.ImageBrowserAct;
import basic.common.widget.view.selectphoto.entity.ImageBean;
import basic.common.widget.view.selectphoto.widget.PicSelectAct;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.config.AdCodeConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    private String sea1, sea2, cat;

    /**
     * Permissions and mounted storage are set before any file is written. sea1, cat and sea2 get
     * added times 100, 200 and 300, so a newest-first grid reads sea2, cat, sea1.
     */
    @Before
    public void pictures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Pictures.setUpMediaStore();
        sea1 = Pictures.add("Sea", "sea1.png", 20, 10, 100);
        cat = Pictures.add("Cats", "cat.png", 30, 30, 200);
        sea2 = Pictures.add("Sea", "sea2.png", 10, 20, 300);
    }

    private static PicSelectAct open(Intent intent) {
        PicSelectAct act = Robolectric.buildActivity(PicSelectAct.class, intent).setup().get();
        GridView grid = act.findViewById(R.id.child_grid);
        Backend.waitFor(() -> grid.getAdapter().getCount() > 0);
        // A bounded idle lets work the screen posts after loading run before tests reach into the
        // grid's children.
        Pictures.idle(100);
        return act;
    }

    private static void tick(PicSelectAct act, int position) {
        GridView grid = act.findViewById(R.id.child_grid);
        // The adapter position is turned into a child index by subtracting the first visible
        // position, so the item must be on screen.
        grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.child_checkbox).performClick();
    }

    /**
     * The done area is driven by a real touch sequence: a down, then an up 10 ms later, both at
     * (5, 5).
     */
    private static void touchUp(View area) {
        long t = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static String doneText(PicSelectAct act) {
        Topbar topbar = act.findViewById(R.id.topbar);
        return ((Topbar.TopbarViewHolder) topbar.getLayout(4).getTag()).button.getText().toString();
    }

    @Test
    public void picksPhotosUpToTheLimitAndReturnsTheirPaths() {
        // With a limit of 2, ticking positions 0 and 2 (sea2 and sea1) fills the selection.
        // Ticking position 1 is then refused with a toast and leaves both labels at 2/2.
        AdCodeConfig.setMaxSelectCount(2);
        PicSelectAct act = open(new Intent(RuntimeEnvironment.getApplication(), PicSelectAct.class));
        assertNull(ShadowToast.getLatestToast());
        GridView grid = act.findViewById(R.id.child_grid);
        assertEquals(3, grid.getAdapter().getCount());// 最近100张, newest first
        assertEquals(sea2, ((ImageBean) grid.getAdapter().getItem(0)).getPath());

        tick(act, 0);
        tick(act, 2);
        assertEquals("完成(2/2)", doneText(act));
        assertEquals("预览(2/2)", ((TextView) act.findViewById(R.id.preview)).getText().toString());
        tick(act, 1);// past the limit
        assertFalse(((CheckBox) grid.getChildAt(1).findViewById(R.id.child_checkbox)).isChecked());
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(2/2)", doneText(act));

        CheckBox original = act.findViewById(R.id.original_pic_btn);
        original.setChecked(true);
        assertEquals("原图(1.33KB)", original.getText().toString());// sizes of sea2 and sea1
        tick(act, 2);// sea1 off: the label follows the selection
        // With only sea2 still selected, the label shows sea2's own formatted size; position 0
        // holds sea2.
        assertEquals("原图(" + DeviceUtil.formatFileSize(((ImageBean) grid.getAdapter().getItem(0)).getSize()) + ")", original.getText().toString());
        // Ticking sea1 again brings back the combined size of both files.
        tick(act, 2);
        assertEquals("原图(1.33KB)", original.getText().toString());

        act.findViewById(R.id.preview).performClick();
        ShadowActivity.IntentForResult preview = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(ImageBrowserAct.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals(2, ((List<?>) preview.intent.getSerializableExtra("images")).size());

        // The result lists the paths in the order they were ticked, sea2 then sea1, and keeps the
        // original-size choice.
        touchUp(((Topbar) act.findViewById(R.id.topbar)).getLayout(4));
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        Intent result = shadowOf(act).getResultIntent();
        assertEquals(Arrays.asList(sea2, sea1), result.getStringArrayListExtra("images_strlist"));
        assertEquals(2, ((List<?>) result.getSerializableExtra("images")).size());
        assertTrue(result.getBooleanExtra("isSelectedOriginal", false));
        assertTrue(act.isFinishing());
    }

    @Test
    public void faceModeReturnsTheTickedPicture() {
        AdCodeConfig.setMaxSelectCount(1);
        // In face mode with a limit of 1, touching done with nothing ticked leaves the screen
        // open. After sea2 is ticked, its single path comes back under "url".
        PicSelectAct act = open(new Intent(RuntimeEnvironment.getApplication(), PicSelectAct.class).putExtra("isFace", true));
        View done = ((Topbar) act.findViewById(R.id.topbar)).getLayout(4);
        touchUp(done);// nothing ticked: the screen stays
        assertFalse(act.isFinishing());
        tick(act, 0);
        touchUp(done);
        assertTrue(act.isFinishing());
        assertEquals(sea2, shadowOf(act).getResultIntent().getStringExtra("url"));
    }

    @Test
    public void theAlbumListShowsEachAlbumWithItsCountAndSwitchingRefillsTheGrid() {
        PicSelectAct act = open(new Intent(RuntimeEnvironment.getApplication(), PicSelectAct.class));
        // The album popup lists an all-pictures row first, then each album with its count.
        // Clicking row 1 closes the popup, renames the album label and refills the grid with that
        // album's two pictures, newest first.
        act.findViewById(R.id.album).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.list);
        String[] rows = new String[list.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows[i] = ((TextView) row.findViewById(R.id.album_name)).getText() + ":"
                    + ((TextView) row.findViewById(R.id.album_count)).getText();
        }
        assertEquals(Arrays.asList("最近100张:3", "Sea:2", "Cats:1"), Arrays.asList(rows));

        list.performItemClick(null, 1, 1);
        assertFalse(popup.isShowing());
        assertEquals("Sea", ((TextView) act.findViewById(R.id.album)).getText().toString());
        GridView grid = act.findViewById(R.id.child_grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(sea2, ((ImageBean) grid.getAdapter().getItem(0)).getPath());
        assertEquals(sea1, ((ImageBean) grid.getAdapter().getItem(1)).getPath());
    }

    @Test
    public void pickPhotosOpensThePickerWithACameraTileThatReturnsTheNewPicture() {
        AdCodeConfig.setMaxSelectCount(1);
        AbsHost host = new AbsHost();
        // Called from a game screen with the camera shown and 9 as the count. The started intent
        // carries the pick request code and the camera flag, and maxSelectNum ends up 9 even
        // though the test set 1 just before.
        PhotoPicker.getInstance().pickPhotos(host.activity, true, 9);
        ShadowActivity.IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(PhotoPicker.REQUEST_PICK_PHOTOS, started.requestCode);
        assertTrue(started.intent.getBooleanExtra("isShowCamera", false));
        assertEquals(9, AdCodeConfig.maxSelectNum);

        PicSelectAct act = open(started.intent);
        GridView grid = act.findViewById(R.id.child_grid);
        assertEquals(4, grid.getAdapter().getCount());// camera tile + 3
        // The camera tile at position 0 has no checkbox.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.child_checkbox).getVisibility());

        // Clicking the tile starts a capture whose output file lies under the image dir on
        // external storage and starts with "wt". Feeding back RESULT_OK makes the picker finish
        // with exactly that one path.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult capture = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        String output = ((android.net.Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        assertTrue(output, output.startsWith(Environment.getExternalStorageDirectory().getPath()
                + AdCodeConfig.getImageDir() + "/wt"));

        shadowOf(act).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals(Arrays.asList(output), shadowOf(act).getResultIntent().getStringArrayListExtra("images_strlist"));
    }

    /** The screen that calls PhotoPicker (the chat bar lives in a game screen). */
    static class AbsHost {
        /**
         * A portrait game screen serves as the calling activity, with the base type that
         * pickPhotos takes.
         */
        final basic.common.widget.activity.AbsBaseFragmentActivity activity = GameScreenTest.open(0);
    }
}
