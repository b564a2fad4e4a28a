/*
 * Shows a reward pop-up after a game: the gold just earned (from the game_reward intent extra),
 * the user's total gold with its money value, a rotating light and a banner ad. onCreate inflates
 * the layout, binds the views with ButterKnife and runs initView. initView starts the animation,
 * fills in the texts, and either shows a preloaded banner or requests a new one. UserModel's
 * dialog flag is set true in onResume and false in onDestroy, so it stays true for as long as this
 * screen exists. Every button finishes the activity, and one of them posts an event first.
 */
package com.lanterel.instantgame.ui.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import basic.common.adsdk.AdManager;
import basic.common.ttad.TtadPreLoadUtil;
import basic.common.widget.application.LXApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.kaixin001.question.R;
import com.androidquery.callback.AQuery2;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.lanterel.instantgame.config.AdCodeConfig;
import com.lanterel.instantgame.helper.EventBusHelper;
import com.lanterel.instantgame.model.manager.UserModel;

public class GetRewardActivity extends Activity {
    @BindView(R.id.tv_gold_num)
    TextView tvGoldNum;
    @BindView(R.id.tv_total_gold)
    TextView tvTotalGold;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.banner_container)
    FrameLayout bannerContainer;
    @BindView(R.id.iv_light)
    ImageView ivLight;

    private TTAdNative adNative;
    private int rewardAmount;
    private AQuery2 aQuery;
    private boolean downloadActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_reward);
        // Binding must come after setContentView so the views exist, and before initView, which
        // uses them.
        ButterKnife.bind(this);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserModel.setIsShowDialog(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ivLight!=null){
            ivLight.clearAnimation();
        }
        // This pairs with onResume: the flag goes false only when the activity is destroyed, not
        // when it is merely paused.
        UserModel.setIsShowDialog(false);
    }

    private void initView() {

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.light_rotate);
        animation.setInterpolator(new LinearInterpolator());//不停顿
        if (animation != null) {
            ivLight.startAnimation(animation);
        } else {
            ivLight.setAnimation(animation);
            ivLight.startAnimation(animation);
        }

        int total = LXApplication.getInstance().getContact().getGoldInfo().getTotal();
        // If the game_reward extra is missing, the screen shows + 0.
        rewardAmount = getIntent().getIntExtra("game_reward", 0);
        tvGoldNum.setText("+ " + rewardAmount);
        tvTotalGold.setText("我的金币 " + total + "   =  ");
        // Gold is converted to money at 10000 gold per yuan. Totals under 100 are worth less than
        // 0.01, so they go straight to 0.00.
        if (total < 100) {
            tvTotalMoney.setText("¥ 0.00");
        } else {
            String money = "0.00";
            double originNum = total / 10000D;
            // 截取到小数点后两位，不足两位时补 0
            try {
                // The value is cut, not rounded, to two decimals using the text form of the
                // double. For example, 12345 gives 1.2345: the dot is at index 1 and the length is
                // 6, so 6 - 1 = 5 > 2 and substring(0, 4) yields 1.23. Likewise 19999 gives
                // 1.9999, which becomes 1.99.
                if (String.valueOf(originNum).length() - String.valueOf(originNum).indexOf(".") > 2) {
                    money = String.valueOf(originNum).substring(0, String.valueOf(originNum).indexOf(".") + 3);
                } else {
                    // With only one decimal digit, as when 1000 gives 0.1, zeros are appended to
                    // make 0.10000 before cutting, so the result is 0.10.
                    String padded = String.valueOf(originNum) + "0000";
                    money = padded.substring(0, padded.indexOf(".") + 3);
                }
            } catch (Exception e) {
                // On any exception, money keeps its initial 0.00.
                e.printStackTrace();
            }
            tvTotalMoney.setText("¥ " + money);
        }

        TtadPreLoadUtil ttadPreLoadUtil=TtadPreLoadUtil.getInstance();
        TTBannerAd ttBannerAd=ttadPreLoadUtil.getTTBannerAd();
        // A cached banner is shown at once; without one, a new ad is requested. Both branches then
        // call preLoad on the shared TtadPreLoadUtil.
        if (ttBannerAd!=null){
            showBannerAd(ttBannerAd);
            ttadPreLoadUtil.preLoad(this);
        }else {
            requestBannerAd(this);
            ttadPreLoadUtil.preLoad(this);
        }
    }

    @OnClick({R.id.iv_del, R.id.tv_get_30, R.id.tv_get_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // tv_get_30 simply closes; tv_get_more sends event 2 through EventBusHelper before
            // closing; iv_del closes with no exit animation.
            case R.id.tv_get_30:
                finish();
                break;
            case R.id.tv_get_more:
                EventBusHelper.sendEvent(this, 2);
                finish();
                break;
            case R.id.iv_del:
                finish();
                overridePendingTransition(0, 0);
                break;
        }
    }

    /**
     * --------------------------banner广告-----------------------------------------
     */
    private void requestBannerAd(Context context) {

        adNative = AdManager.get().createAdNative(context);
        aQuery = new AQuery2(context);
        loadBannerAd(AdCodeConfig.BANNER_CODE_ID);
    }

    private void loadBannerAd(String codeId) {
        // Requests a banner for the given code id with an accepted image size of 600 by 400 and
        // deep links allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 400)
                .build();
        adNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load empties the container, so no stale banner remains.
                clearBanner();
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ad) {
                if (ad == null) {
                    return;
                }
                showBannerAd(ad);
            }
        });
    }

    public void showBannerAd(TTBannerAd ad) {
        View bannerView = ad.getBannerView();
        // Without a banner view nothing changes, so any banner already shown stays in place.
        if (bannerView == null) {
            return;
        }
        //设置轮播的时间间隔
        ad.setSlideIntervalTime(30 * 1000);
        // The container is emptied before adding, so only one banner is shown at a time.
        bannerContainer.removeAllViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        ViewGroup parent = (ViewGroup) bannerView.getParent();
        // A view can have only one parent, and a preloaded banner view may still be attached
        // elsewhere, so it is detached first or addView would throw. removeAllViews clears every
        // child of that old parent, not just the banner.
        if (parent != null) {
            parent.removeAllViews();
        }
        bannerContainer.addView(bannerView, layoutParams);
        //设置广告互动监听回调
        ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }
        });
        bindDownloadListener(ad);
        ad.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // Choosing a dislike reason removes the banner; cancelling keeps it.
                bannerContainer.removeAllViews();
            }
            @Override
            public void onCancel() {
            }
        });
    }

    private void clearBanner() {
        bannerContainer.removeAllViews();
    }

    private void bindDownloadListener(TTBannerAd ad) {
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!downloadActive) {
                    downloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }
}
