// Stand-in for the Pangle ad SDK's TTAdNative: every request "loads" an ad at once. The listener's
// load callback is posted to the main looper; a video ad then also reports that it is cached.
// No request fails, so onError is never called.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class TTAdNative {

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /** Runs the task on the main looper, after what is already queued there. */
    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** The banner's view is made with the context given to createAdNative. */
    public void loadBannerAd(final AdSlot slot, final BannerAdListener listener) {
        post(() -> listener.onBannerAdLoad(new TTBannerAd(context, slot)));
    }

    /** Loads one native ad. */
    public void loadNativeAd(final AdSlot slot, final NativeAdListener listener) {
        post(() -> listener.onNativeAdLoad(Collections.singletonList(new TTNativeAd(slot))));
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        post(() -> listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot)));
        post(listener::onRewardVideoCached);
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        post(() -> listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd()));
        post(listener::onFullScreenVideoCached);
    }
}
