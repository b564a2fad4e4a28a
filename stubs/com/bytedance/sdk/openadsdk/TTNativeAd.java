// Stand-in for the Pangle ad SDK's TTNativeAd (the insert ad): one plain image and a small ad
// logo. There is no server to fetch an image from, so the image's URL is a name that never goes to
// the network: getImageList() puts the image's bitmap into android-query's memory cache under that
// URL first, and AQuery / AQuery2 then find it there at once (status 200) when the caller loads the
// URL. Clicks on the registered views are reported to the listener.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.callback.BitmapAjaxCallback;

import java.util.Collections;
import java.util.List;

public class TTNativeAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    /**
     * The image keeps the slot's shape at no more than this many pixels: android-query's memory
     * cache only keeps bitmaps of up to 160000 pixels.
     */
    private static final int MAX_IMAGE_PIXELS = 120000;

    private final TTImage image;
    private final Bitmap imageBitmap;
    private final Bitmap adLogo;

    TTNativeAd(AdSlot slot) {
        int width = slot.getImageWidth() > 0 ? slot.getImageWidth() : 600;
        int height = slot.getImageHeight() > 0 ? slot.getImageHeight() : 400;
        double scale = Math.min(1d, Math.sqrt((double) MAX_IMAGE_PIXELS / ((double) width * height)));
        width = Math.max(1, (int) (width * scale));
        height = Math.max(1, (int) (height * scale));
        String codeId = slot.getCodeId() == null ? "" : slot.getCodeId();
        image = new TTImage(width, height, "ttad-stand-in://image/" + codeId + "/" + width + "x" + height);
        imageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        imageBitmap.eraseColor(Color.rgb(0xFF, 0xC1, 0x07));
        adLogo = Bitmap.createBitmap(36, 14, Bitmap.Config.ARGB_8888);
        adLogo.eraseColor(Color.GRAY);
    }

    /** One image, put into android-query's memory cache under its URL on every call. */
    public List<TTImage> getImageList() {
        MemoryCacheSeed.put(image.getImageUrl(), image.getWidth(), imageBitmap);
        return Collections.singletonList(image);
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike();
    }

    /**
     * A click on one of the creative views reports onAdCreativeClick, on another click view
     * onAdClicked. The dislike view is left to the caller. onAdShow is posted to the main looper.
     */
    public void registerViewForInteraction(ViewGroup container, final List<View> clickViews,
                                           final List<View> creativeViews, View dislikeView,
                                           final AdInteractionListener listener) {
        if (listener == null) {
            return;
        }
        View.OnClickListener onClick = v -> {
            if (creativeViews != null && creativeViews.contains(v)) {
                listener.onAdCreativeClick(v, this);
            } else {
                listener.onAdClicked(v, this);
            }
        };
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(onClick);
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(onClick);
            }
        }
        TTAdNative.post(() -> listener.onAdShow(this));
    }

    /** Reaches android-query's protected memPut, which files a bitmap under a URL and width. */
    private static final class MemoryCacheSeed extends BitmapAjaxCallback {
        static void put(String url, int targetWidth, Bitmap bitmap) {
            MemoryCacheSeed seed = new MemoryCacheSeed();
            seed.memPut(url, bitmap);            // found by image(url)
            seed.targetWidth(targetWidth);
            seed.memPut(url, bitmap);            // found by image(url, ..., targetWidth, ...)
        }
    }
}
