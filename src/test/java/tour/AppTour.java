/*
 * Follows the app screen by screen. Each pass of the loop builds the activity named by the current
 * Intent, gives it time to move on by itself, records it with show and takes the Intent it started
 * as the next one. A game screen is also driven through its countdown and reward tap. show renders
 * into a bitmap, which the native graphics mode turns into a real image, and collect walks the
 * view tree for texts.
 */
package tour;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.Backend;
import com.lanterel.instantgame.ui.common.GameWebViewJsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the app as Android would (the Application from the manifest, then
 * the launcher by its Intent) against the backend stand-in, follows it from screen to screen, prints
 * each screen's activity and texts and saves a PNG of it under target/tour/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void tour() throws Exception {
        // Five seconds, so the six-second idle on the game screen outlasts the countdown that
        // api/game/prepare returns.
        backend.server.setCountdown(5);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Stops when a screen started nothing or after ten screens, so a loop between screens
        // cannot run forever.
        for (int n = 1; intent != null && n <= 10; n++) {
            // The class is taken from the Intent's component, so the tour follows only explicit
            // Intents.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            final Activity current = activity;
            final long shown = System.currentTimeMillis();
            // a screen that opens nothing by itself is shown after three seconds
            Backend.waitFor(() -> current.isFinishing() || shadowOf(current).peekNextStartedActivity() != null
                    || System.currentTimeMillis() - shown > 3000);
            show(n, activity);
            if (activity instanceof GameWebViewJsActivity) {
                // the countdown runs out, then a tap on the visible bar's timer collects the reward
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
                // If ll_top is visible the portrait bar is shown, so its ll_timer is tapped;
                // otherwise the landscape ll_timer_l is tapped.
                boolean portrait = activity.findViewById(R.id.ll_top).getVisibility() == View.VISIBLE;
                activity.findViewById(portrait ? R.id.ll_timer : R.id.ll_timer_l).performClick();
                Backend.waitFor(() -> shadowOf(current).peekNextStartedActivity() != null);
            }
            // peekNextStartedActivity above leaves the Intent queued; getNextStartedActivity takes
            // it off here.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void show(int n, Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("Screen " + n + ": " + activity.getClass().getName() + " " + texts);
        // Measured and laid out exactly at 720x1280, so every PNG has the same size whatever the
        // screen's own layout asks for.
        int w = 720, h = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/tour");
        dir.mkdirs();
        File png = new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + png.getPath());
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) return;
        // Texts are added in depth-first, child order, and empty ones are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
