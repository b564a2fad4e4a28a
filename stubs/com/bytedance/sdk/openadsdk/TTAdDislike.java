// Stand-in for the Pangle ad SDK's TTAdDislike: the "not interested" choice. Showing it picks the
// one reason at once: onSelected(0, "不感兴趣").
package com.bytedance.sdk.openadsdk;

public class TTAdDislike {

    public interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }

    static final String REASON = "不感兴趣";

    private DislikeInteractionCallback callback;

    TTAdDislike() {
    }

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    public void showDislikeDialog() {
        if (callback != null) {
            callback.onSelected(0, REASON);
        }
    }
}
