/*
 * Shows a two-page pager with a tab bar: first a ShareFragment, then a ShareComparFragment. A
 * RowsBean passed under "compar" decides whether the second page is reachable. Without it, the
 * tabs are hidden and swiping is off. Each tab has a custom view whose text colour and shadow mark
 * the selected tab. initTab styles the starting state, and the listener methods restyle tabs as
 * the selection changes.
 */
package com.valsato.health.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.Bind;

import com.google.android.material.tabs.TabLayout;
import com.valsato.health.R;
import com.valsato.health.adapter.MyFragmentPagerAdapter;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.base.BaseContract;
import com.valsato.health.bean.RowsBean;
import com.valsato.health.customview.MyViewPager;
import com.valsato.health.customview.ShadowContainer;
import com.valsato.health.ui.fragment.ShareComparFragment;
import com.valsato.health.ui.fragment.ShareFragment;

import java.util.ArrayList;

public class ShareActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    @Bind(R.id.share_tab)
    TabLayout shareTab;
    @Bind(R.id.share_viewpager)
    MyViewPager shareViewpager;
    /**
     * Page titles from share_titles; at least two entries are needed because indices 0 and 1 are
     * read.
     */
    private String[] titles;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titlelist = new ArrayList<>();
    private RowsBean rowsBeanTwo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // A missing extra yields null here rather than failing, and initTab then hides the tab
        // bar.
        rowsBeanTwo = (RowsBean) getIntent().getSerializableExtra("compar");
        initTab();
    }

    /**
     * 初始化tablayout
     */
    private void initTab() {
        titles = getResources().getStringArray(R.array.share_titles);
        titlelist.add(titles[0]);
        shareTab.addTab(shareTab.newTab().setText(titles[0]));
        fragments.add(new ShareFragment());
        titlelist.add(titles[1]);
        shareTab.addTab(shareTab.newTab().setText(titles[1]));
        fragments.add(new ShareComparFragment());
        // fragments and titlelist are filled in the same order, so page i matches title i.
        shareViewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), titlelist, fragments));
        // With only two pages, a limit of 2 keeps both fragments alive while switching.
        shareViewpager.setOffscreenPageLimit(2);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the tabs read by
        // index below are the ones tied to the pager.
        shareTab.setupWithViewPager(shareViewpager);
        shareTab.getTabAt(0).select();
        // The listener is added only after tab 0 is selected, so the loop below styles the
        // starting selection itself.
        shareTab.addOnTabSelectedListener(this);
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tabAt = shareTab.getTabAt(i);
            tabAt.setCustomView(R.layout.share_tab_item);
            TextView textView = tabAt.getCustomView().findViewById(R.id.tab_text);
            textView.setText(titles[i]);
            ShadowContainer shadowContainer = tabAt.getCustomView().findViewById(R.id.tab_shadow);
            if (i == 0) {
                shadowContainer.setDrawShadow(true);
                tabAt.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                textView.setTextColor(ContextCompat.getColor(this, R.color.colorText));
            } else {
                textView.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
                shadowContainer.setDrawShadow(false);
            }
        }
        // With no comparison data, disabling swipe and hiding the tabs leaves only the first page
        // reachable.
        if (rowsBeanTwo == null) {
            shareViewpager.setScrollable(false);
            shareTab.setVisibility(View.GONE);
        } else {
            shareViewpager.setScrollable(true);
            shareTab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs without a custom view are skipped; each tab styled in initTab has one.
        if (tab.getCustomView() != null) {
            TextView textView = tab.getCustomView().findViewById(R.id.tab_text);
            ShadowContainer shadowContainer = tab.getCustomView().findViewById(R.id.tab_shadow);
            shadowContainer.setDrawShadow(true);
            textView.setTextColor(ContextCompat.getColor(ShareActivity.this, R.color.colorText));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        Log.e(TAG, "onTabUnselected: " + tab.getPosition());
        if (tab.getCustomView() != null) {
            TextView textView = tab.getCustomView().findViewById(R.id.tab_text);
            ShadowContainer shadowContainer = tab.getCustomView().findViewById(R.id.tab_shadow);
            shadowContainer.setDrawShadow(false);
            textView.setTextColor(ContextCompat.getColor(ShareActivity.this, R.color.colorBlack));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
