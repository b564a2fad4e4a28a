/*
 * Checks the see-original flow end to end against the test backend. A small thumbnail is
 * registered with the URL and byte size of a larger PNG served by the backend, and tapping the
 * label starts the download. A polling loop then samples the label text until the label disappears
 * and the page shows the 64-pixel-wide original.
 */
package basic.common.widget.view.previewphoto.widget;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import basic.common.util.ConfigManager;
import basic.common.widget.view.selectphoto.view.ScrollViewPager;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.Backend;
import com.lanterel.instantgame.Pictures;
import com.lanterel.instantgame.config.AdCodeConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static basic.common.widget.view.previewphoto.widget.ImageViewerTest.open;
import static basic.common.widget.view.previewphoto.widget.ImageViewerTest.picture;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OriginalImageTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void seeOriginalDownloadsWithItsPercentageAndReplacesTheImage() throws Exception {
        Pictures.setUpMediaStore();
        String thumb = picture("thumb.png");
        byte[] original = Pictures.png(64, 48);
        backend.server.putFile("big.png", original);
        // Delivery is throttled so the download spans several polls and intermediate percentages
        // can be seen.
        backend.server.throttleFiles(1024, 40);
        ConfigManager.getInstance().putOriginal(thumb, AdCodeConfig.BASE_URL + "files/big.png", original.length);
        ImageBrowserAct act = open(new ArrayList<>(Arrays.asList(thumb)), 0);
        TextView seeOriginal = act.findViewById(R.id.see_original);
        assertTrue(seeOriginal.getText().toString().startsWith("查看原图("));

        seeOriginal.performClick();
        Set<String> shown = new HashSet<>();
        ImageView page = ((ImageBrowserAdapter) ((ScrollViewPager) act.findViewById(R.id.imagebrowser_svp_pager))
                .getAdapter()).getImageView(0);
        // Each pass runs pending main-thread work, records the label and then tests for the end
        // state. Width 64 tells the original apart from the 8-pixel thumbnail.
        Backend.waitFor(() -> {
            Pictures.idle(20);
            shown.add(seeOriginal.getText().toString());
            Drawable d = page.getDrawable();
            return seeOriginal.getVisibility() == View.GONE && d instanceof BitmapDrawable
                    && d.getIntrinsicWidth() == 64;
        });
        // The pattern matches only 1% to 99%, so at least one in-between progress value must have
        // been shown.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.matches("[1-9]\\d?%")));
        // Completion is also recorded against the thumbnail's path.
        assertTrue(ConfigManager.getInstance().isOriginalLoaded(thumb));
    }
}
