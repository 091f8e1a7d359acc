/*
 * Adds tab titles to MyViewPagerAdapter's fixed page list, so a TabLayout tied to the pager can
 * label its tabs from getPageTitle.
 */
package com.valsato.health.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Fragment pages with their tab titles: title i labels fragment i, so both lists are filled in
 * step. The lists are kept, not copied.
 */
public class MyFragmentPagerAdapter extends MyViewPagerAdapter {

    private final List<String> titles;

    public MyFragmentPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A titles list shorter than the fragments list throws IndexOutOfBoundsException for the
        // later positions.
        return titles.get(position);
    }
}
