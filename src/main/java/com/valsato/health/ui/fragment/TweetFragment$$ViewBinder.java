/*
 * Binds TweetFragment's RecyclerView and SmartRefreshLayout fields from the inflated layout and
 * clears them again. bind looks up both views as required and casts each one to its field's type.
 * unbind sets both fields to null.
 */
package com.valsato.health.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valsato.health.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TweetFragment$$ViewBinder<T extends TweetFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Both lookups throw, naming the quoted field, if the id is missing or the view has a
        // different type.
        view = (View) finder.findRequiredView(source, R.id.tweet_recyclerview, "field 'tweetRecyclerview'");
        target.tweetRecyclerview = (RecyclerView) finder.castView(view, R.id.tweet_recyclerview, "field 'tweetRecyclerview'");
        view = (View) finder.findRequiredView(source, R.id.tweet_smart, "field 'tweetSmart'");
        target.tweetSmart = (SmartRefreshLayout) finder.castView(view, R.id.tweet_smart, "field 'tweetSmart'");
    }

    @Override
    public void unbind(T target) {
        target.tweetRecyclerview = null;
        target.tweetSmart = null;
    }
}
