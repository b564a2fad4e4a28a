/*
 * Shows a reward screen after a task: a rotating light, the coins just earned, the user's total
 * coins with their money value, and a banner ad. The reward and the task id come from intent
 * extras; the total comes from the contact held by LXApplication. A banner already preloaded by
 * TtadPreLoadUtil is shown directly; otherwise one is requested from the ad SDK. In both cases the
 * preloader is told to load again. UserModel's dialog flag is raised each time the screen resumes
 * and cleared when it is destroyed.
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
import basic.common.util.ToastUtils;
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
import com.lanterel.instantgame.model.manager.UserModel;

public class MissionCompleteActivity extends Activity {

    @BindView(R.id.iv_light)
    ImageView ivLight;
    @BindView(R.id.tv_gold_num)
    TextView tvGoldNum;
    @BindView(R.id.tv_total_gold)
    TextView tvTotalGold;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.banner_container)
    FrameLayout bannerContainer;
    @BindView(R.id.iv_del)
    ImageView ivDel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private int taskId;
    private TTAdNative adNative;
    private int gameReward;
    /**
     * Set on the first active-download event from the banner ad.
     */
    private boolean downloadStarted;
    private AQuery2 query;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_complete);
        ButterKnife.bind(this);
        setupContent();
    }

    /**
     * Closes the screen with no exit animation.
     */
    @OnClick(R.id.iv_del)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_del:
                finish();
                overridePendingTransition(0,0);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Raised on every resume and cleared in onDestroy, so other code can tell that this screen
        // is showing.
        UserModel.setIsShowDialog(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the repeating light rotation when the screen is torn down.
        if (ivLight != null) {
            ivLight.clearAnimation();
        }
        UserModel.setIsShowDialog(false);
    }

    private void setupContent() {
        // When ads are disabled the banner area is hidden.
        if (!ToastUtils.isAdEnabled(this)) {
            bannerContainer.setVisibility(View.GONE);
        }

        //旋转动画
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.light_rotate);
        // Linear interpolation keeps the rotation at a constant speed, with no easing on each
        // turn.
        animation.setInterpolator(new LinearInterpolator());
        if (animation != null) {
            ivLight.startAnimation(animation);
        } else {
            ivLight.setAnimation(animation);
            ivLight.startAnimation(animation);
        }

        int total = LXApplication.getInstance().getContact().getGoldInfo().getTotal();
        // Both extras have defaults when absent: a reward of 0 and a task id of -1.
        gameReward = getIntent().getIntExtra("game_reward", 0);
        taskId = getIntent().getIntExtra("task_id", -1);
        // Tasks listed as new-user tasks get a different title.
        if (AdCodeConfig.NEW_USER_TASK_IDS.contains(taskId)) {
            tvTitle.setText("新人红包");
        }
        tvGoldNum.setText("+ " + gameReward);
        tvTotalGold.setText("我的金币 " + total + "   =  ");
        // Below 100 coins the value shows as ¥ 0.00 directly; this also keeps money at 0.01 or
        // more, and an int total keeps it below 10^7, so Double.toString below never uses exponent
        // form.
        if (total < 100) {
            tvTotalMoney.setText("¥ 0.00");
        } else {
            // 10000 coins make 1.00 in the displayed currency.
            double money = (total / 10000.0);
            String text = "0.00";
            try {
                // 小数点后至少两位时直接截取，否则先补零
                if (Double.toString(money).length() - Double.toString(money).indexOf(".") > 2) {
                    text = Double.toString(money).substring(0, Double.toString(money).indexOf(".") + 3);
                } else {
                    String padded = Double.toString(money) + "0000";
                    text = padded.substring(0, padded.indexOf(".") + 3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvTotalMoney.setText("¥ " + text);
        }

        TtadPreLoadUtil preLoadUtil = TtadPreLoadUtil.getInstance();
        TTBannerAd ttBannerAd = preLoadUtil.getTTBannerAd();
        // A preloaded banner is shown at once and the preloader refills for next time; otherwise a
        // banner is loaded now and the preloader still runs.
        if (ttBannerAd != null) {
            showBannerAd(ttBannerAd);
            preLoadUtil.preLoad(this);
        } else {
            //穿山甲广告
            initAdSdk(this);
            //默认预加载视频和新横幅
            preLoadUtil.preLoad(this);
        }

    }

    private void initAdSdk(Context context) {
        // Creates the ad loader for this activity and requests the configured banner code.
        adNative = AdManager.get().createAdNative(context);
        query = new AQuery2(context);
        requestBannerAd(AdCodeConfig.BANNER_CODE_ID);
    }

    private void requestBannerAd(String adId) {
        // Asks for a 600 by 400 banner with deep links allowed; a load error clears the container,
        // and a null ad is ignored.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 400)
                .build();
        adNative.loadBannerAd(slot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int code, String message) {
                hideBanner();
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ttBannerAd) {
                if (ttBannerAd == null) {
                    return;
                }
                showBannerAd(ttBannerAd);
            }

        });
    }

    public void showBannerAd(TTBannerAd ad) {

        View bannerView = ad.getBannerView();
        if (bannerView == null) {
            return;
        }
        //设置轮播的时间间隔
        ad.setSlideIntervalTime(30 * 1000);
        bannerContainer.removeAllViews();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // A preloaded banner view may still be attached to an earlier parent; it is detached first
        // because a view can have only one parent, and addView would throw otherwise.
        ViewGroup adContainer = (ViewGroup) bannerView.getParent();
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        bannerContainer.addView(bannerView, lp);
        ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {

            }

        });
        //绑定下载监听
        bindDownloadListener(ad);

        //设置dislike的监听
        ad.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                bannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
            }
        });

    }

    private void hideBanner() {
        // Called when banner loading fails, leaving the container empty.
        bannerContainer.removeAllViews();
    }

    private void bindDownloadListener(TTBannerAd ad) {
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!downloadStarted) {
                    downloadStarted = true;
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
