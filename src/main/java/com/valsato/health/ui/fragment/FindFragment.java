/*
 * Hosts a two-page pager, with two text labels above it acting as a tab bar. initView builds the
 * page list and its titles from a string array, attaches a pager adapter on the child fragment
 * manager, and registers this fragment for page changes. Clicking a label moves the pager to that
 * label's page. Each page selection, by swipe or by click, restyles both labels: the selected
 * label gets its own drawable and white text, and the other gets the background color and black
 * text.
 */
package com.valsato.health.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.OnClick;

import com.valsato.health.R;
import com.valsato.health.adapter.MyFragmentPagerAdapter;
import com.valsato.health.base.BaseContract;
import com.valsato.health.base.BaseFragment;

import java.util.ArrayList;

public class FindFragment extends BaseFragment implements ViewPager.OnPageChangeListener {


    @Bind(R.id.find_viewpager)
    ViewPager findViewpager;
    /**
     * fragments and titlelist are kept parallel: index 0 is the tweet page and index 1 the message
     * page. onViewClicked and onPageSelected rely on the same two indexes.
     */
    private ArrayList<Fragment> fragments=new ArrayList<>();
    private ArrayList<String> titlelist=new ArrayList<>();
    private String[] titles;
    private String msg;
    @Bind(R.id.find_tweet)
    TextView findTweet;
    @Bind(R.id.find_msg)
    TextView findMsg;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }
    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return null;
    }
    @Override
    protected void initView() {
        initTab();
    }

    private void initTab() {
        // The find string array needs at least two entries; with fewer, the titles[1] reads below
        // throw ArrayIndexOutOfBoundsException.
        titles = getResources().getStringArray(R.array.find);
        titlelist.add(titles[0]);
        findTweet.setText(titles[0]);
        fragments.add(new TweetFragment());
        titlelist.add(titles[1]);
        fragments.add(new MsgFragment());
        findMsg.setText(titles[1]);

        // The child fragment manager nests the two pages inside this fragment rather than in the
        // activity.
        findViewpager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), titlelist, fragments));
        findViewpager.addOnPageChangeListener (this);
        // Keeps pages up to two positions from the current one alive, so with only two pages
        // neither is destroyed while swiping between them.
        findViewpager.setOffscreenPageLimit(2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.find_msg, R.id.find_tweet})
    public void onViewClicked(View view) {
        // Label ids map to page indexes: the message label goes to page 1 and the tweet label to
        // page 0. Any other id does nothing.
        switch (view.getId()) {
            case R.id.find_msg:
                findViewpager.setCurrentItem(1);
                break;
            case R.id.find_tweet:
                findViewpager.setCurrentItem(0);
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 is the tweet page, and any other position is treated as the message page.
        // ViewPager does not call this for the first page shown after setAdapter, so the labels
        // start with the look set in the layout.
        if(position==0){
            findTweet.setBackground(getContext().getResources().getDrawable(R.drawable.find_left));
            findMsg.setBackgroundColor(getContext().getResources().getColor(R.color.colorBackGround));
            findTweet.setTextColor(Color.parseColor("#ffffff"));
            findMsg.setTextColor(Color.parseColor("#000000"));
        }else{
            findMsg.setBackground(getContext().getResources().getDrawable(R.drawable.find_right));
            findTweet.setBackgroundColor(getContext().getResources().getColor(R.color.colorBackGround));
            findMsg.setTextColor(Color.parseColor("#ffffff"));
            findTweet.setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
