/*
 * Wraps Glide for loading URLs into ImageViews. The shared instance holds default RequestOptions,
 * replaced through setDefaultOptions with options built by ImageOptionsBuilder; loadImage and
 * displayImage apply those defaults, while the five-argument loadImage builds its own from
 * explicit resource ids. load returns the Glide Target so the caller can hand it to cancelRequest
 * later; pauseRequests and clear act on a context's request manager and Glide's memory cache.
 */
package basic.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * 描    述：图片加载（Glide）
 */
public class ImageLoaderHelper {
    private static final ImageLoaderHelper instance = new ImageLoaderHelper();
    /**
     * Empty options until setDefaultOptions is called, so there is no placeholder or error image
     * by default.
     */
    private RequestOptions defaultOptions = new RequestOptions();

    public static ImageLoaderHelper getInstance() {
        return instance;
    }

    public void setDefaultOptions(ImageOptionsBuilder builder) {
        defaultOptions = builder.build();
    }

    public void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).apply(defaultOptions).into(imageView);
    }

    public static class ImageOptionsBuilder {
        /**
         * Both stay 0 until set, and options() ignores values of 0 or less.
         */
        private int loadingImage;
        private int errorImage;

        public ImageOptionsBuilder setLoadingImage(int resId) {
            loadingImage = resId;
            return this;
        }

        public ImageOptionsBuilder setErrorImage(int resId) {
            errorImage = resId;
            return this;
        }

        /**
         * Package-private, so only classes in this package can turn a builder into options.
         */
        RequestOptions build() {
            return options(loadingImage, errorImage);
        }
    }

    /** loadingRes/errorRes 小于等于 0 时不设 */
    public void loadImage(Context context, ImageView imageView, String url, int loadingRes, int errorRes) {
        Glide.with(context).load(url).apply(options(loadingRes, errorRes)).into(imageView);
    }

    private static RequestOptions options(int loadingRes, int errorRes) {
        RequestOptions options = new RequestOptions();
        if (loadingRes > 0) {
            // The returned options are reassigned on each step, e.g. loadingRes 0 and a positive
            // errorRes set only the error image.
            options = options.placeholder(loadingRes);
        }
        if (errorRes > 0) {
            options = options.error(errorRes);
        }
        return options;
    }

    public interface LoadCallback {
        void onLoaded(Drawable drawable);
    }

    /** 加载并返回请求，可用 cancelRequest 取消 */
    public Target load(Context context, ImageView imageView, String url, final LoadCallback callback,
                       RequestListener listener) {
        RequestBuilder<Drawable> builder = Glide.with(context).load(url).listener(listener);
        // With no callback, Glide's default ImageView target is used; with one, a
        // DrawableImageViewTarget subclass runs the callback after the drawable is set.
        if (callback == null) {
            return builder.into(imageView);
        }
        return builder.into(new DrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // super puts the drawable on the ImageView first, so the callback runs with the
                // image already shown.
                super.onResourceReady(resource, transition);
                callback.onLoaded(resource);
            }
        });
    }

    public void cancelRequest(Context context, Target request) {
        if (request != null) {
            // clear cancels a pending load and releases the target's resource.
            Glide.with(context).clear(request);
        }
    }

    public void pauseRequests(Context context) {
        // Paused requests for this context wait until its request manager resumes them.
        Glide.with(context).pauseRequests();
    }

    /** 页面销毁后调用：只清内存缓存 */
    public void clear(Context context) {
        // Uses the application context, so Glide is reached even after the page is gone; the disk
        // cache is untouched.
        Glide.get(context.getApplicationContext()).clearMemory();
    }

    public void displayImage(Context context, ImageView imageView, String url) {
        // Same as the three-argument loadImage, with the default options.
        loadImage(context, imageView, url);
    }
}
