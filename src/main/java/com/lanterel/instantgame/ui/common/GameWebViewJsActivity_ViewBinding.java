/*
 * Connects GameWebViewJsActivity to its inflated layout. The constructor looks up each view by
 * resource id, stores it in the activity's fields, and routes every clickable view to the
 * activity's onViewClicked(View). unbind reverses this by clearing the activity's fields and the
 * listeners, so the views stop referencing the activity. Close and share views, both plain and
 * with the _l suffix, are only click targets and are not stored on the activity, so this object
 * keeps its own references to them for unbind. The constructor runs on the UI thread after the
 * layout exists, and unbind may be called only once.
 */
package com.lanterel.instantgame.ui.common;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.widget.image.CircularImage;
import basic.common.widget.view.CustomCircleProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kaixin001.question.R;
import com.robinhood.ticker.TickerView;
import com.tencent.smtt.sdk.WebView;

public class GameWebViewJsActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the bindings as already
     * released.
     */
    private GameWebViewJsActivity target;

    /**
     * Private references to the clicked views, kept only so unbind can remove their listeners.
     */
    private View viewLlTimer;
    private View viewTvClose;
    private View viewTvCollect;
    private View viewLlTimerL;
    private View viewTvCollectL;
    private View viewTvCloseL;
    private View viewTvShareL;
    private View viewTvShare;

    @UiThread
    public GameWebViewJsActivity_ViewBinding(GameWebViewJsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the quoted field or method in its message, if the id is
        // absent from source. castView then throws if the view is not of the requested class.
        view = Utils.findRequiredView(source, R.id.tv_collect, "field 'tvCollect' and method 'onViewClicked'");
        target.tvCollect = Utils.castView(view, R.id.tv_collect, "field 'tvCollect'", TextView.class);
        viewTvCollect = view;
        // DebouncingOnClickListener drops clicks that arrive before the main thread has processed
        // the previous one, so a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Fields bound without a click handler use findRequiredViewAsType, which does the lookup
        // and the type check in one call.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
        view = Utils.findRequiredView(source, R.id.ll_timer, "field 'llTimer' and method 'onViewClicked'");
        target.llTimer = Utils.castView(view, R.id.ll_timer, "field 'llTimer'", LinearLayout.class);
        viewLlTimer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views with the _l suffix are a second copy of the timer, collect, close and share
        // controls, and they are wired to the same onViewClicked.
        view = Utils.findRequiredView(source, R.id.ll_timer_l, "field 'llTimerL' and method 'onViewClicked'");
        target.llTimerL = Utils.castView(view, R.id.ll_timer_l, "field 'llTimerL'", LinearLayout.class);
        viewLlTimerL = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_collect_l, "field 'tvCollectL' and method 'onViewClicked'");
        target.tvCollectL = Utils.castView(view, R.id.tv_collect_l, "field 'tvCollectL'", TextView.class);
        viewTvCollectL = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llLandscape = Utils.findRequiredViewAsType(source, R.id.ll_landscape, "field 'llLandscape'", LinearLayout.class);
        target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
        target.tickerView1 = Utils.findRequiredViewAsType(source, R.id.tickerView1, "field 'tickerView1'", TickerView.class);
        target.tickerView2 = Utils.findRequiredViewAsType(source, R.id.tickerView2, "field 'tickerView2'", TickerView.class);
        target.tickerView3 = Utils.findRequiredViewAsType(source, R.id.tickerView3, "field 'tickerView3'", TickerView.class);
        target.tickerView4 = Utils.findRequiredViewAsType(source, R.id.tickerView4, "field 'tickerView4'", TickerView.class);
        // These resource ids end in a lowercase l (tickerView1l) while the fields end in an
        // uppercase L, so renaming either side must keep this pairing.
        target.tickerView1L = Utils.findRequiredViewAsType(source, R.id.tickerView1l, "field 'tickerView1L'", TickerView.class);
        target.tickerView2L = Utils.findRequiredViewAsType(source, R.id.tickerView2l, "field 'tickerView2L'", TickerView.class);
        target.tickerView3L = Utils.findRequiredViewAsType(source, R.id.tickerView3l, "field 'tickerView3L'", TickerView.class);
        target.tickerView4L = Utils.findRequiredViewAsType(source, R.id.tickerView4l, "field 'tickerView4L'", TickerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", CustomCircleProgressBar.class);
        target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", RelativeLayout.class);
        target.insertAdRoot = Utils.findRequiredViewAsType(source, R.id.native_insert_ad_root, "field 'insertAdRoot'", FrameLayout.class);
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
        // Field names and ids differ here (ci_icon fills ivIcon), as they do for
        // progressbar/progressBar and native_insert_ad_root/insertAdRoot.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ci_icon, "field 'ivIcon'", CircularImage.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'mBannerContainer'", FrameLayout.class);
        // From here on the views are click-only: nothing is assigned to target, and the only
        // reference kept is the private field that unbind uses.
        view = Utils.findRequiredView(source, R.id.tv_close, "method 'onViewClicked'");
        viewTvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
        viewTvShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_close_l, "method 'onViewClicked'");
        viewTvCloseL = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_l, "method 'onViewClicked'");
        viewTvShareL = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }


    /**
     * A second call throws IllegalStateException because target is already null.
     */
    public void unbind() {
        GameWebViewJsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Setting this.target to null first is what makes a repeated call hit the exception above.
        this.target = null;

        target.tvCollect = null;
        target.mWebView = null;
        target.llTimer = null;
        target.llTimerL = null;
        target.tvCollectL = null;
        target.llLandscape = null;
        target.llTop = null;
        target.tickerView1 = null;
        target.tickerView2 = null;
        target.tickerView3 = null;
        target.tickerView4 = null;
        target.tickerView1L = null;
        target.tickerView2L = null;
        target.tickerView3L = null;
        target.tickerView4L = null;
        target.progressBar = null;
        target.rlBg = null;
        target.insertAdRoot = null;
        target.ivBg = null;
        target.ivIcon = null;
        target.tvProgress = null;
        target.mBannerContainer = null;

        // Each listener captured target, so removing it through the kept references means the
        // views no longer hold the activity.
        viewTvCollect.setOnClickListener(null);
        viewTvCollect = null;
        viewLlTimer.setOnClickListener(null);
        viewLlTimer = null;
        viewLlTimerL.setOnClickListener(null);
        viewLlTimerL = null;
        viewTvCollectL.setOnClickListener(null);
        viewTvCollectL = null;
        viewTvClose.setOnClickListener(null);
        viewTvClose = null;
        viewTvShare.setOnClickListener(null);
        viewTvShare = null;
        viewTvCloseL.setOnClickListener(null);
        viewTvCloseL = null;
        viewTvShareL.setOnClickListener(null);
        viewTvShareL = null;
    }
}
