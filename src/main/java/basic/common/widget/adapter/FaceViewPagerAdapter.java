/*
 * Pager adapter over a fixed list of prebuilt page views. Each page is the view itself: it is
 * added to the pager on demand and removed when the pager drops it, and identity decides which
 * view belongs to which page.
 */
package basic.common.widget.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 描    述：表情面板的分页适配器
 */
public class FaceViewPagerAdapter extends PagerAdapter {
    private ArrayList<View> views;

    public FaceViewPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing here lets the same view be added again later, since a view can have only one
        // parent.
        container.removeView(views.get(position));
    }
}
