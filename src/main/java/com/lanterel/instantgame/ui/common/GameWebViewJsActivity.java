/*
 * Game screen: loads the game's play URL in a WebView and keeps a cover with load progress until
 * the page finishes. GameApi.prepare supplies the collect state and a countdown in seconds. A
 * main-thread runnable counts that down only while the activity is in front, and once it reaches 0
 * a tap on the timer claims the reward once. A bus event 2 shows a reward video and, when the
 * video closes, requests the video reward. Every request goes into one CompositeDisposable, which
 * onDestroy disposes.
 */
package com.lanterel.instantgame.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.model.CloudContact;
import basic.common.ttad.AdInitCallBack;
import basic.common.ttad.TtadBanner;
import basic.common.ttad.TtadInteraction;
import basic.common.ttad.TtadRewardVideo;
import basic.common.util.GameNavigator;
import basic.common.util.ImageLoaderHelper;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.image.CircularImage;
import basic.common.widget.view.CustomCircleProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.kaixin001.question.R;
import com.google.gson.Gson;
import com.lanterel.instantgame.config.AdCodeConfig;
import com.lanterel.instantgame.helper.EventBusHelper;
import com.lanterel.instantgame.helper.GameApi;
import com.lanterel.instantgame.model.game.GamePrepare;
import com.lanterel.instantgame.model.game.RecommendGame;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 描    述：游戏页：加载游戏地址，加载完成前显示封面与进度；screen 为 2 时显示横屏的顶栏
 */
public class GameWebViewJsActivity extends AbsBaseFragmentActivity {
    /**
     * The game's screen value that selects the landscape top bar; any other value uses the normal
     * bar.
     */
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

    /**
     * Set in initView; picks which bar and ticker set show the time, and is passed to the reward
     * video.
     */
    private boolean landscape; // screen 为 2：横屏的顶栏
    private RecommendGame game;
    private Unbinder unbinder;
    /**
     * Null until prepare returns; the claim branch reads it only after countdown has reached 0,
     * and countdown can only reach 0 after prepare has set both.
     */
    private GamePrepare gamePrepare;
    // 剩余秒数；-1 表示尚未取得或奖励已领取
    private int countdown = -1;
    /**
     * True between onResume and onPause; startTick posts only while this is set.
     */
    private boolean inFront;
    /**
     * Posting on the main looper keeps tick and the click handler on one thread, so countdown
     * needs no locking.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CompositeDisposable disposables = new CompositeDisposable();
    // 每秒走一格，到 0 停
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example: from 2 it shows 1 after a second and 0 after two; the run at 0 fails this
            // test and stops posting. A value of -1 after a claim also stops it.
            if (countdown > 0) {
                showCountdown(--countdown);
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_webview;
    }

    @Override
    protected void parseIntent(Bundle extras) {
        // initView reads game without a null check, so the launching Intent must carry EXTRA_GAME.
        game = (RecommendGame) extras.getSerializable(GameNavigator.EXTRA_GAME);
    }

    @Override
    protected void initView(View root) {
        // Binding must come first; every @BindView field used below is null until then.
        unbinder = ButterKnife.bind(this);
        landscape = game.getScreen() == SCREEN_LANDSCAPE;
        llLandscape.setVisibility(landscape ? View.VISIBLE : View.GONE);
        llTop.setVisibility(landscape ? View.GONE : View.VISIBLE);
        ImageLoaderHelper.getInstance().loadImage(this, ivBg, game.getIndex_reco_img());
        ImageLoaderHelper.getInstance().loadImage(this, ivIcon, game.getSmall_img());
        // Each ticker gets the digit character list so a new digit scrolls into place.
        for (TickerView ticker : new TickerView[]{tickerView1, tickerView2, tickerView3, tickerView4,
                tickerView1L, tickerView2L, tickerView3L, tickerView4L}) {
            ticker.setCharacterLists(TickerUtils.provideNumberList());
        }
        initWebView();
        // initWebView runs first so the progress and page-finished clients are set before the
        // first load.
        mWebView.loadUrl(game.getPlay_url());
        // Registers onEventMainThread for bus Intents; onDestroy unregisters.
        eventBus.register(this);
        // The reply becomes a GamePrepare; the collect label and the time are shown, and counting
        // starts only if the activity is already in front, otherwise onResume starts it.
        disposables.add(GameApi.prepare(game.getId(), msg -> {
            gamePrepare = new Gson().fromJson(msg.toString(), GamePrepare.class);
            showCollect(gamePrepare.getIsCollect());
            countdown = gamePrepare.getCountdown();
            showCountdown(countdown);
            startTick();
        }));
        loadAds();
    }

    // 时间以 m m : s s 显示在可见的顶栏
    private void showCountdown(int seconds) {
        // Minutes are capped at 99 so they fit two digits while seconds use the full value: 125
        // shows 02:05, and 6005 shows 99:05.
        int minutes = Math.min(seconds / 60, 99);
        (landscape ? tickerView1L : tickerView1).setText(String.valueOf(minutes / 10));
        (landscape ? tickerView2L : tickerView2).setText(String.valueOf(minutes % 10));
        (landscape ? tickerView3L : tickerView3).setText(String.valueOf(seconds % 60 / 10));
        (landscape ? tickerView4L : tickerView4).setText(String.valueOf(seconds % 10));
    }

    private void startTick() {
        // Removing first keeps one chain of ticks when both the prepare reply and onResume call
        // this.
        handler.removeCallbacks(tick);
        if (inFront) {
            handler.postDelayed(tick, 1000);
        }
    }

    private void showCollect(int isCollect) {
        // Only 1 means collected; any other value shows the collect label. Both bars are updated
        // so a rotation never shows a stale label.
        int text = isCollect == 1 ? R.string.game_collected : R.string.game_collect;
        tvCollect.setText(text);
        tvCollectL.setText(text);
    }

    // 领奖后账号记下服务端给的新总数
    private void updateGoldTotal(JSONObject msg) {
        CloudContact contact = LXApplication.getInstance().getContact();
        // A missing total reads as 0 through optInt; the value replaces the local total and
        // updateCloudContact stores the changed contact.
        contact.getGoldInfo().setTotal(msg.optInt("total"));
        LXApplication.getInstance().updateCloudContact(contact);
    }

    private void loadAds() {
        // Callbacks are set on the static ad helpers before each load starts, so a load that
        // finishes right away still finds them; a banner success replaces whatever the container
        // held.
        TtadBanner.setInitCallBack(new SimpleAdCallBack() {
            @Override
            public void onSuccess() {
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(TtadBanner.ttBannerAd.getBannerView());
            }
        });
        TtadBanner.bannerAsync(this, AdCodeConfig.BANNER_CODE_ID);
        TtadInteraction.setInitCallBack(new SimpleAdCallBack() {
            @Override
            public void onSuccess() {
                TtadInteraction.showAdImage(insertAdRoot);
            }
        });
        TtadInteraction.loadInteractionAd(this, AdCodeConfig.INTERACTION_CODE_ID);
    }

    // 奖励弹窗里点了"领取更多"：看激励视频，关闭后领视频奖励
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(Intent mIntent) {
        // Every other Intent on the bus, such as login or account notices, is ignored; an event
        // without the extra reads as 0 and is ignored too.
        if (!EventBusHelper.ACTION_EVENT.equals(mIntent.getAction()) || mIntent.getIntExtra(EventBusHelper.EXTRA_EVENT, 0) != 2) {
            return;
        }
        // The callback is set before the video is requested: success shows the video, and closing
        // it asks for the video reward and then opens MissionCompleteActivity with the gold and
        // task_id from the reply.
        TtadRewardVideo.setInitCallBack(new SimpleAdCallBack() {
            @Override
            public void onSuccess() {
                TtadRewardVideo.showVideo(GameWebViewJsActivity.this);
            }

            @Override
            public void onClose() {
                disposables.add(GameApi.videoReward(msg -> {
                    updateGoldTotal(msg);
                    Intent intent = new Intent(GameWebViewJsActivity.this, MissionCompleteActivity.class);
                    intent.putExtra("game_reward", msg.optInt("gold"));
                    intent.putExtra("task_id", msg.optInt("task_id"));
                    startActivity(intent);
                }));
            }
        });
        // The orientation flag lets the video match the game's screen.
        TtadRewardVideo.rewardedVideoAsync(this, AdCodeConfig.REWARD_VIDEO_CODE_ID, landscape);
    }

    /**
     * Empty defaults let each anonymous callback above override only the events it handles.
     */
    private static class SimpleAdCallBack implements AdInitCallBack {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError() {
        }

        @Override
        public void onClose() {
        }
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        // Game pages run scripts and use DOM storage, so both are turned on.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The same 0 to 100 value drives the ring and the percent text.
                progressBar.setProgress(newProgress);
                tvProgress.setText(newProgress + "%");
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the cover and progress once a page has finished loading.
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
            case R.id.ll_timer:
            case R.id.ll_timer_l:
                // 倒计时走完才能领奖，只领一次
                if (countdown != 0) {
                    return;
                }
                // Setting -1 before the request makes a second tap return at once even while the
                // first is in flight, and stops the tick.
                countdown = -1;
                // The reward shown afterwards is the amount from prepare, captured here, not a
                // value from the reward reply.
                final int rewardPoint = gamePrepare.getRewardPoint();
                disposables.add(GameApi.reward(game.getId(), msg -> {
                    updateGoldTotal(msg);
                    Intent intent = new Intent(this, GetRewardActivity.class);
                    intent.putExtra("game_reward", rewardPoint);
                    startActivity(intent);
                }));
                break;
            case R.id.tv_collect:
            case R.id.tv_collect_l:
                // The label follows the isCollect value in the reply, so one button both collects
                // and reflects the server's state.
                disposables.add(GameApi.collect(game.getId(), msg -> showCollect(msg.optInt("isCollect"))));
                break;
            case R.id.tv_share:
            case R.id.tv_share_l:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, game.getName());
                // Example: name "Snake" gives "Snake " followed by the URL; a null name sends the
                // URL alone.
                share.putExtra(Intent.EXTRA_TEXT, (game.getName() == null ? "" : game.getName() + " ") + game.getPlay_url());
                startActivity(Intent.createChooser(share, getString(R.string.game_share)));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must be set before startTick, which posts only while in front.
        inFront = true;
        startTick();
    }

    @Override
    protected void onPause() {
        inFront = false;
        // The countdown keeps its value while paused, so time spent away does not count toward the
        // reward.
        handler.removeCallbacks(tick);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops late replies from touching views that unbind releases below.
        disposables.dispose();
        handler.removeCallbacks(tick);
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        // unbinder is null when initView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
