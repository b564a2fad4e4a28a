package com.lanterel.instantgame.ui.common;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.util.GameNavigator;
import basic.common.util.ImageLoaderHelper;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.image.CircularImage;
import basic.common.widget.view.CustomCircleProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.model.game.RecommendGame;
import com.robinhood.ticker.TickerView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 描    述：游戏页：加载游戏地址，加载完成前显示封面与进度；screen 为 2 时显示横屏的顶栏
 */
public class GameWebViewJsActivity extends AbsBaseFragmentActivity {
    private static final int SCREEN_LANDSCAPE = 2;

    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.ll_timer)
    LinearLayout llTimer;
    @BindView(R.id.ll_timer_l)
    LinearLayout llTimerL;
    @BindView(R.id.tv_collect_l)
    TextView tvCollectL;
    @BindView(R.id.ll_landscape)
    LinearLayout llLandscape;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tickerView1)
    TickerView tickerView1;
    @BindView(R.id.tickerView2)
    TickerView tickerView2;
    @BindView(R.id.tickerView3)
    TickerView tickerView3;
    @BindView(R.id.tickerView4)
    TickerView tickerView4;
    @BindView(R.id.tickerView1l)
    TickerView tickerView1L;
    @BindView(R.id.tickerView2l)
    TickerView tickerView2L;
    @BindView(R.id.tickerView3l)
    TickerView tickerView3L;
    @BindView(R.id.tickerView4l)
    TickerView tickerView4L;
    @BindView(R.id.progressbar)
    CustomCircleProgressBar progressBar;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    @BindView(R.id.native_insert_ad_root)
    FrameLayout insertAdRoot;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.ci_icon)
    CircularImage ivIcon;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.banner_container)
    FrameLayout mBannerContainer;

    private RecommendGame game;
    private Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_webview;
    }

    @Override
    protected void parseIntent(Bundle extras) {
        game = (RecommendGame) extras.getSerializable(GameNavigator.EXTRA_GAME);
    }

    @Override
    protected void initView(View root) {
        unbinder = ButterKnife.bind(this);
        boolean landscape = game.getScreen() == SCREEN_LANDSCAPE;
        llLandscape.setVisibility(landscape ? View.VISIBLE : View.GONE);
        llTop.setVisibility(landscape ? View.GONE : View.VISIBLE);
        ImageLoaderHelper.getInstance().loadImage(this, ivBg, game.getIndex_reco_img());
        ImageLoaderHelper.getInstance().loadImage(this, ivIcon, game.getSmall_img());
        initWebView();
        mWebView.loadUrl(game.getPlay_url());
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                tvProgress.setText(newProgress + "%");
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                rlBg.setVisibility(View.GONE);
            }
        });
    }

    @OnClick({R.id.tv_collect, R.id.ll_timer, R.id.ll_timer_l, R.id.tv_collect_l, R.id.tv_close, R.id.tv_share, R.id.tv_close_l, R.id.tv_share_l})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_close:
            case R.id.tv_close_l:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
