/*
 * A lazily created singleton that preloads one banner ad for later use. preLoad stores the
 * context, creates the loader and requests a banner with the preload code id from AdCodeConfig. A
 * non-null result is kept and returned by getTTBannerAd, which returns null until the first
 * successful load. Load errors are only logged.
 */
package basic.common.ttad;

import android.content.Context;

import basic.common.adsdk.AdManager;
import basic.common.util.AdLogger;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.lanterel.instantgame.config.AdCodeConfig;

public class TtadPreLoadUtil {

    private static volatile TtadPreLoadUtil mTtadPreLoadUtil;

    /**
     * Double-checked locking builds the instance once. The volatile field makes sure other threads
     * see a fully constructed object.
     */
    public static TtadPreLoadUtil getInstance() {
        if (mTtadPreLoadUtil == null) {
            synchronized (TtadPreLoadUtil.class) {
                if (mTtadPreLoadUtil == null) {
                    mTtadPreLoadUtil = new TtadPreLoadUtil();
                }
            }
        }

        return mTtadPreLoadUtil;
    }

    private TTAdNative mTTAdNative;

    private Context mContext;

    public void preLoad(Context context){

        mContext=context;

        mTTAdNative = AdManager.get().createAdNative(context);

        loadBannerAd(AdCodeConfig.bannerPreloadCodeId);


    }



    private TTBannerAd ttBannerAd;


    public TTBannerAd getTTBannerAd(){
       return ttBannerAd;
    }

    private void loadBannerAd(String codeId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 400)
                .build();
        //加载广告回调
        mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {

            @Override
            public void onError(int code, String message) {
                AdLogger.log("tradpreload", code + message);
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ad) {
                if (ad == null) {
                    return;
                }
                // Each successful load overwrites the previous banner, while a null ad keeps the
                // old one.
                ttBannerAd = ad;

            }
        });
    }


    private TTAdDislike mTTAdDislike;





}
