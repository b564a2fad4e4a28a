/*
 * Loads one banner ad and keeps it in the public static ttBannerAd for callers to display.
 * bannerAsync must run first, because it creates the loader and then requests the ad. The result
 * goes to the callback registered through setInitCallBack, which must be set before loading.
 */
package basic.common.ttad;

import android.content.Context;

import basic.common.adsdk.AdManager;

import com.androidquery.callback.AQuery2;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;

public class TtadBanner {

    /**
     * One callback is shared by every load, and both listener branches call it directly, so it has
     * to be registered before bannerAsync.
     */
    private static AdInitCallBack initCallBack;

    public static void setInitCallBack(AdInitCallBack callBack) {
        initCallBack = callBack;
    }

    private static TTAdNative mTTAdNative;
    private static AQuery2 mAQuery;

    public static TTBannerAd ttBannerAd;

    public static void bannerAsync(Context context, String codeId) {

        mTTAdNative = AdManager.get().createAdNative(context);
        mAQuery = new AQuery2(context);

        loadBannerAd(codeId);
    }


    private static void loadBannerAd(String codeId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(800, 650)
                .build();
        //加载广告回调
        mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {

            @Override
            public void onError(int code, String message) {
                initCallBack.onError();
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ad) {
                if (ad == null) {
                    return;
                }
                // Only a non-null ad replaces the stored banner and triggers onSuccess. A null
                // result keeps the previous banner and reports nothing.
                ttBannerAd = ad;

                initCallBack.onSuccess();

            }
        });
    }

}
