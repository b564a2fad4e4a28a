/*
 * Loads and shows full-screen video ads through static state. rewardedVideoAsync creates the
 * loader from the application context and requests an ad in vertical or horizontal orientation.
 * When the ad loads, it is kept in mttFullVideoAd and gets an interaction listener, and the
 * registered AdInitCallBack hears success, error or close. showVideo plays the last loaded ad, so
 * it only has an effect after a successful load.
 */
package basic.common.ttad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import basic.common.adsdk.AdManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.reyun.tracking.sdk.Tracking;

public class TtadFullScreenVideo {
    private static boolean mHasShowDownloadActive = false;

    /**
     * Must be set before rewardedVideoAsync, because the error, load and close listeners all call
     * it.
     */
    private static AdInitCallBack initCallBack;

    public static void setInitCallBack(AdInitCallBack callBack) {
        initCallBack = callBack;
    }

    private static TTAdNative mTTAdNative;
    private static TTFullScreenVideoAd mttFullVideoAd; //加载的广告对象

    public static void rewardedVideoAsync(Context context, String codeId, boolean overSea) {
        // 使用applicationContext
        mTTAdNative = AdManager.get().createAdNative(context.getApplicationContext());
        // overSea picks the orientation: false requests VERTICAL and true requests HORIZONTAL.
        if (!overSea) {

            loadAd(codeId, TTAdConstant.VERTICAL);

        } else {

            loadAd(codeId, TTAdConstant.HORIZONTAL);

        }
    }


    private static void loadAd(String codeId, int orientation) {

        // 创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();
        // 请求广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                initCallBack.onError();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Each load replaces the stored ad, so showVideo plays the most recent one.
                mttFullVideoAd = ad;

                // 设置广告互动监听回调
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d("TTAd", "onFullScreenVideoAdLoad onAdShow");
                        // Every time the ad is shown, the "event_7" tracking event is recorded.
                        Tracking.c("event_7");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {

                        // Closing the video is reported as onClose, which is separate from the
                        // earlier onSuccess.
                        initCallBack.onClose();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });

                // Success is reported only after the interaction listener is attached, so a caller
                // that shows the ad inside onSuccess already has close reporting in place.
                initCallBack.onSuccess();
            }

            //视频缓存到本地的回调
            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }


    /**
     * The context is cast to Activity, so it must be one. With no loaded ad the call does nothing.
     */
    public static void showVideo(Context context) {
        if (mttFullVideoAd != null) {
            //在获取到广告后展示
            mttFullVideoAd.showFullScreenVideoAd((Activity) context);
        }
    }
}
