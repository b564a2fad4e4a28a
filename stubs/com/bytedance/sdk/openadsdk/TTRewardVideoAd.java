// Stand-in for the Pangle ad SDK's TTRewardVideoAd: showing it "plays" the video through at once,
// posting to the main looper, in order: onAdShow, onVideoComplete,
// onRewardVerify(true, the slot's reward amount, the slot's reward name), onAdClose.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    private final int rewardAmount;
    private final String rewardName;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        rewardAmount = slot.getRewardAmount();
        rewardName = slot.getRewardName();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Nothing is downloaded: the listener is told so once (onIdle). */
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        if (downloadListener != null) {
            downloadListener.onIdle();
        }
    }

    public void showRewardVideoAd(Activity activity) {
        TTAdNative.post(() -> {
            if (listener != null) listener.onAdShow();
        });
        TTAdNative.post(() -> {
            if (listener != null) listener.onVideoComplete();
        });
        TTAdNative.post(() -> {
            if (listener != null) listener.onRewardVerify(true, rewardAmount, rewardName);
        });
        TTAdNative.post(() -> {
            if (listener != null) listener.onAdClose();
        });
    }
}
