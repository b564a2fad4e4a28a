package basic.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 描    述：图片加载（Glide）
 */
public class ImageLoaderHelper {
    private static final ImageLoaderHelper instance = new ImageLoaderHelper();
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

        RequestOptions build() {
            return new RequestOptions().placeholder(loadingImage).error(errorImage);
        }
    }

    public void displayImage(Context context, ImageView imageView, String url) {
        loadImage(context, imageView, url);
    }
}
