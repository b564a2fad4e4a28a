// Stand-in for the Pangle ad SDK's TTBannerAd: one banner, a plain view reading "广告" on a solid
// background, shaped like the slot's accepted image size. Clicking it reports a click; once
// setShowDislikeIcon is called a "×" in its corner picks the dislike reason.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTBannerAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    /** The interaction type reported with clicks and shows: the stand-in's banner opens nothing. */
    private static final int INTERACTION_TYPE = 0;

    private final SlotSizedLayout bannerView;
    private final TextView dislikeIcon;
    private AdInteractionListener listener;

    TTBannerAd(Context context, AdSlot slot) {
        bannerView = new SlotSizedLayout(context, slot.getImageWidth(), slot.getImageHeight());
        bannerView.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
        bannerView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(bannerView, INTERACTION_TYPE);
            }
        });

        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextColor(Color.DKGRAY);
        label.setGravity(Gravity.CENTER);
        bannerView.addView(label, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        dislikeIcon = new TextView(context);
        dislikeIcon.setText("×");
        dislikeIcon.setTextColor(Color.DKGRAY);
        dislikeIcon.setPadding(12, 0, 12, 0);
        dislikeIcon.setVisibility(View.GONE);
        bannerView.addView(dislikeIcon, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    public View getBannerView() {
        return bannerView;
    }

    /** No-op: the stand-in has one banner, so nothing rotates. */
    public void setSlideIntervalTime(int intervalMillis) {
    }

    /** onAdShow is posted to the main looper, after the caller has put the banner on screen. */
    public void setBannerInteractionListener(final AdInteractionListener listener) {
        this.listener = listener;
        if (listener != null) {
            TTAdNative.post(() -> listener.onAdShow(bannerView, INTERACTION_TYPE));
        }
    }

    /** Nothing is downloaded: the listener is told so once (onIdle). */
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        if (downloadListener != null) {
            downloadListener.onIdle();
        }
    }

    /** Shows the "×"; clicking it calls callback.onSelected(0, "不感兴趣"). */
    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
        final TTAdDislike dislike = new TTAdDislike();
        dislike.setDislikeInteractionCallback(callback);
        dislikeIcon.setOnClickListener(v -> dislike.showDislikeDialog());
        dislikeIcon.setVisibility(View.VISIBLE);
    }

    /** Takes the width it is given (or the slot's) and the slot's height-to-width ratio. */
    private static final class SlotSizedLayout extends FrameLayout {
        private final int slotWidth;
        private final int slotHeight;

        SlotSizedLayout(Context context, int slotWidth, int slotHeight) {
            super(context);
            boolean sized = slotWidth > 0 && slotHeight > 0;
            this.slotWidth = sized ? slotWidth : 640;
            this.slotHeight = sized ? slotHeight : 100;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = resolveSize(slotWidth, widthMeasureSpec);
            int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                    ? MeasureSpec.getSize(heightMeasureSpec)
                    : resolveSize((int) ((long) width * slotHeight / slotWidth), heightMeasureSpec);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
