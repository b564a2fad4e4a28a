/*
 * Loads and shows rewarded video ads through static state. rewardedVideoAsync creates the loader
 * from the application context and requests an ad in an orientation chosen by overSea. The loaded
 * ad is stored, given interaction and download listeners, and reported through the registered
 * AdInitCallBack. showVideo plays the stored ad on an Activity. Load errors and closes are
 * reported to the same callback.
 */
package basic.common.ttad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import basic.common.adsdk.AdManager;
import basic.common.util.AdLogger;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.reyun.tracking.sdk.Tracking;

public class TtadRewardVideo {
    /**
     * Becomes true on the first active-download report and goes back to false when the download
     * turns idle.
     */
    private static boolean mHasShowDownloadActive = false;

    /**
     * Must be set before rewardedVideoAsync, because load error, load success and close all call
     * it.
     */
    private static AdInitCallBack initCallBack;

    public static void setInitCallBack(AdInitCallBack callBack) {
        initCallBack = callBack;
    }

    private static TTAdNative mTTAdNative; // 创建CSJ sdk的广告加载类
    private static TTRewardVideoAd mttRewardVideoAd; // 加载的穿山甲广告对象

    public static void rewardedVideoAsync(Context context, String codeId, boolean overSea) {
        // 使用全局上下文
        mTTAdNative = AdManager.get().createAdNative(context.getApplicationContext());

        // false requests VERTICAL playback and true requests HORIZONTAL.
        if (!overSea) {

            loadRewardVideoAd(codeId, TTAdConstant.VERTICAL);
        } else {

            loadRewardVideoAd(codeId, TTAdConstant.HORIZONTAL);

        }
    }

    private static void loadRewardVideoAd(String codeId, int orientation) {

        // The request built below fixes the reward amount at 3 and uses constant user id and extra
        // values, so every request carries the same reward data.
        AdLogger.log("", "loadRewardVideoAd loadAsync codeId" + codeId);


        // 创建穿山甲广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") // 奖励的名称
                .setRewardAmount(3) // 奖励的数量
                .setUserID("user123")// 用户id
                .setMediaExtra("media_extra") // 附加参数
                .setOrientation(orientation) // 期望视频的播放方向
                .build();


        // 请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {

                // The caller is notified before the error message is logged.
                initCallBack.onError();

                AdLogger.log("", "loadAsync onError message" + message);
            }

            // 视频资源缓存到本地的回调
            @Override
            public void onRewardVideoCached() {
            }

            // 视频广告素材加载到内存的回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

                // Each load replaces the stored ad, so showVideo plays the most recent one.
                mttRewardVideoAd = ad;
                // 设置视频广告互动监听回调
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d("TTAd", "onRewardVideoAdLoad onAdShow");
                        // Every time the video is shown, the "event_6" tracking event is recorded.
                        Tracking.c("event_6");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        // Closing is reported as onClose, which is separate from the earlier
                        // onSuccess.
                        initCallBack.onClose();
                    }


                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                        // The flag only records that an active download has been seen; later
                        // progress reports leave it unchanged.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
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




                // Success is reported only after both listeners are attached, so showing the ad
                // from onSuccess keeps close reporting in place.
                initCallBack.onSuccess();
            }
        });
    }

    /**
     * The context is cast to Activity, so it must be one. Without a loaded ad nothing happens.
     */
    public static void showVideo(Context context) {
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.showRewardVideoAd((Activity) context);
        }
    }




}
