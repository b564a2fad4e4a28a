/*
 * Drives the image browser screen under Robolectric with small generated pictures. open builds the
 * activity from an intent holding the path list, the start position and the delete flag. The tests
 * then page, tap, delete and press back, reading the index label and the result intent. left turns
 * the returned M_LIST extra back into paths, so the result can be compared in order with the paths
 * that went in. The third test posts a save message straight to the activity's handler, then
 * follows the copied file and the media-scan broadcast.
 */
package basic.common.widget.view.previewphoto.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import basic.common.util.ConfigManager;
import basic.common.util.ObjectStorage;
import basic.common.widget.view.selectphoto.view.ScrollViewPager;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.Pictures;
import com.lanterel.instantgame.config.AdCodeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {
    /**
     * Shared with OriginalImageTest. Asserting that no toast appeared right after setup means any
     * error toast raised while the viewer starts fails every test that opens it, including the
     * empty-list case below.
     */
    static ImageBrowserAct open(ArrayList<String> paths, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowserAct.class);
        intent.putExtra("images_urls", paths);
        intent.putExtra("position", position);
        intent.putExtra("isdel", true);
        ImageBrowserAct act = Robolectric.buildActivity(ImageBrowserAct.class, intent).setup().get();
        Pictures.idle(100);
        assertNull(ShadowToast.getLatestToast());
        return act;
    }

    /**
     * The label reads index/total with a 1-based index, so pager item 1 of three shows 2/3.
     */
    private static String counter(ImageBrowserAct act) {
        return ((TextView) act.findViewById(R.id.tv_index)).getText().toString();
    }

    private static List<String> left(ImageBrowserAct act) {
        List<String> paths = new ArrayList<>();
        // Only valid after the screen has set a result. Each element is cast to ImageBean, so the
        // paths come back in the list's own order.
        for (Object bean : (List<?>) shadowOf(act).getResultIntent().getSerializableExtra("M_LIST")) {
            paths.add(((basic.common.widget.view.selectphoto.entity.ImageBean) bean).getPath());
        }
        return paths;
    }

    /**
     * Returns the picture's path, which the tests use both as a list entry and as a File.
     */
    static String picture(String name) throws Exception {
        return Pictures.add("Sea", name, 8, 8, 1);
    }

    @Test
    public void swipesDeletesTogglesTheBarAndReturnsTheImagesLeft() throws Exception {
        Pictures.setUpMediaStore();
        String a = picture("a.png"), b = picture("b.png"), c = picture("c.png");
        ImageBrowserAct act = open(new ArrayList<>(Arrays.asList(a, b, c)), 0);
        ScrollViewPager pager = act.findViewById(R.id.imagebrowser_svp_pager);
        assertEquals("1/3", counter(act));
        // Item 1 is the second image. The idle gives the page change time to update the label.
        pager.setCurrentItem(1);
        Pictures.idle(600);
        assertEquals("2/3", counter(act));

        View bar = act.findViewById(R.id.back);
        // The bar starts hidden, and each tap on the current page's image toggles it.
        assertEquals(View.GONE, bar.getVisibility());
        ((ImageBrowserAdapter) pager.getAdapter()).getImageView(1).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());

        act.findViewById(R.id.delete).performClick();// b
        Pictures.idle(100);
        // Deleting b leaves a and c. The pager stays on index 1, which is now c, so the label
        // reads 2/2.
        assertEquals("2/2", counter(act));
        ((ImageBrowserAdapter) pager.getAdapter()).getImageView(1).performClick();// still answers taps
        assertEquals(View.GONE, bar.getVisibility());

        act.findViewById(R.id.iv_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        // Only the surviving paths come back, a before c.
        assertEquals(Arrays.asList(a, c), left(act));
        assertTrue(act.isFinishing());
    }

    @Test
    public void aStartPositionPastTheEndShowsTheLastImageAndItsLastDeleteCloses() throws Exception {
        Pictures.setUpMediaStore();
        String only = picture("only.png");
        // 2048 bytes are shown as 2048 / 1024 = 2.00KB in the label checked below. Nothing is
        // downloaded in this test.
        ConfigManager.getInstance().putOriginal(only, AdCodeConfig.BASE_URL + "files/none.png", 2048);
        // Position 1 is past the end of a one-image list, and the viewer is expected to fall back
        // to the last image.
        ImageBrowserAct act = open(new ArrayList<>(Arrays.asList(only)), 1);
        assertEquals("1/1", counter(act));
        TextView seeOriginal = act.findViewById(R.id.see_original);
        assertEquals(View.VISIBLE, seeOriginal.getVisibility());
        assertEquals("查看原图(2.00KB)", seeOriginal.getText().toString());

        // Deleting the last remaining image finishes the screen at once with an empty result list.
        act.findViewById(R.id.delete).performClick();
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals(new ArrayList<String>(), left(act));
        assertTrue(open(new ArrayList<String>(), 0).isFinishing());// an empty list closes without the error toast
    }

    @Test
    public void aSavedFileIsCopiedIntoTheSaveFolderAndScanned() throws Exception {
        Pictures.setUpMediaStore();
        String a = picture("a.png");
        ImageBrowserAct act = open(new ArrayList<>(Arrays.asList(a)), 0);
        // Message 20, with the file as its object, goes straight to the screen's handler without
        // any download.
        act.saveHandler.obtainMessage(20, new File(a)).sendToTarget();
        Pictures.idle(10);
        String message = ShadowToast.getTextOfLatestToast();
        // replaceAll keeps only the root folder's last segment with a leading slash. For example,
        // /data/app/files/root becomes /root, so the toast must end in /root/save_img/default_pic.
        assertTrue(message, message.endsWith(ObjectStorage.getRootDir().replaceAll(".*/", "/") + "/save_img/default_pic"));
        // The saved path is whatever follows the toast's fixed prefix.
        File saved = new File(message.substring("图片保存于".length()));
        assertArrayEquals(Files.readAllBytes(new File(a).toPath()), Files.readAllBytes(saved.toPath()));
        // Taking the first broadcast assumes the save sent nothing earlier in this test.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved.getPath(), scan.getData().getPath());
    }
}
