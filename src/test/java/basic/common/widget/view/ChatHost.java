/*
 * Test-only Activity whose content is built in code: a FrameLayout with a BottomIMBar2 pinned to
 * its bottom edge at full width.
 */
package basic.common.widget.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import basic.common.widget.activity.AbsBaseFragmentActivity;

/** Test host: a chat screen holding the input bar at the bottom of its layout. */
public class ChatHost extends AbsBaseFragmentActivity {
    /**
     * Both fields are package-visible so tests in this package can reach them; VoiceViewsTest's
     * place helper adds views under root.
     */
    BottomIMBar2 bar;
    FrameLayout root;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View root) {
    }

    @Override
    public void initListeners() {
        root = new FrameLayout(this);
        bar = new BottomIMBar2(this, null);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }
}
