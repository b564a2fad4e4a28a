/*
 * Fragment pager adapter over a caller-supplied list of fragments and a parallel title array.
 * Out-of-range positions fall back to the first entry, and destroyItem does nothing, so pages
 * leaving the window are not removed.
 */
package basic.common.widget.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class MyPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private ArrayList<Fragment> fragments;

    public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list alone, so the titles array may be shorter;
        // positions past its end reuse titles[0].
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position < titles.length)
            return titles[position];
        else
            return titles[0];
    }

    // 越界时返回第一个
    @Override
    public Fragment getItem(int position) {
        if (position < fragments.size()) {
            return fragments.get(position);
        } else {
            return fragments.get(0);
        }
    }

    // 不销毁页面
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

}
