/*
 * Backs a ViewPager with a fixed list of already built views. Each page adds the view at its
 * position to the container and returns that same view as the page key, which is why
 * isViewFromObject compares by identity.
 */
package com.valsato.health.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ViewPagerAdapter extends PagerAdapter {

    private List<View> viewList;

    public ViewPagerAdapter(List<View> viewList) {
        this.viewList=viewList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        if (viewList != null) {
            return viewList.size();
        }

        return 0;
    }

    @NotNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView(viewList.get(position));

    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
