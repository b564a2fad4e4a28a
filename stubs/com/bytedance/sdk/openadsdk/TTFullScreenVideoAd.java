// Stand-in for the Pangle ad SDK's TTFullScreenVideoAd: showing it "plays" the video through at
// once, posting to the main looper, in order: onAdShow, onVideoComplete, onAdClose.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        TTAdNative.post(() -> {
            if (listener != null) listener.onAdShow();
        });
        TTAdNative.post(() -> {
            if (listener != null) listener.onVideoComplete();
        });
        TTAdNative.post(() -> {
            if (listener != null) listener.onAdClose();
        });
    }
}
