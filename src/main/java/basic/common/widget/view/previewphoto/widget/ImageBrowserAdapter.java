/*
 * Pager adapter for the image preview. Each page is a new fit-center ImageView loaded from the
 * bean's path, and live pages are kept by position so callers can reach a page's view. Taps are
 * reported with the coordinates of the most recent touch event on any page, which a touch listener
 * records before the click fires.
 */
package basic.common.widget.view.previewphoto.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import basic.common.util.ImageLoaderHelper;
import basic.common.widget.view.previewphoto.core.PreviewCallbacks;
import basic.common.widget.view.selectphoto.entity.ImageBean;

/**
 * 描    述：看图页每页一张图，单击图片回调 ViewTapListener
 */
public class ImageBrowserAdapter extends PagerAdapter {
    private Context context;
    private List<ImageBean> images;
    /**
     * Holds only pages between instantiateItem and destroyItem, so getImageView returns null for
     * any other position.
     */
    private SparseArray<ImageView> imageViews = new SparseArray<ImageView>();
    private PreviewCallbacks.ViewTapListener viewTapListener;
    private float downX, downY;

    public ImageBrowserAdapter(Context context, List<ImageBean> images) {
        this.context = context;
        this.images = images;
    }

    public void setOnViewTapListener(PreviewCallbacks.ViewTapListener listener) {
        this.viewTapListener = listener;
    }

    public ImageView getImageView(int position) {
        return imageViews.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The coordinates are stored on the adapter and shared by all pages. Returning
                // false lets the view go on to detect the click.
                downX = event.getX();
                downY = event.getY();
                return false;
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(v, downX, downY);
                }
            }
        });
        ImageLoaderHelper.getInstance().loadImage(context, imageView, images.get(position).getPath());
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageViews.put(position, imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page is removed and forgotten, so getImageView stops returning it.
        container.removeView((View) object);
        imageViews.remove(position);
    }
}
