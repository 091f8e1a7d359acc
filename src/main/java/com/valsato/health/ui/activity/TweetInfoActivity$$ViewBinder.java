/*
 * Connects TweetInfoActivity's five view fields to views in its layout, and routes taps on the
 * agree icon and the service text to the activity's onViewClicked. bind must run after the layout
 * is set so the lookups can find their views. unbind clears the same fields so the activity stops
 * holding them.
 */
package com.valsato.health.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;
import com.valsato.health.customview.MyHeaderView;
import com.valsato.health.customview.MyImageView;

public class TweetInfoActivity$$ViewBinder<T extends TweetInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails at once if the id is absent from the layout, and the quoted text names
        // the field and method in that error. castView reports a wrong view type in the same way.
        view = finder.findRequiredView(source, R.id.tweet_content, "field 'tweetContent'");
        target.tweetContent = (WebView) finder.castView(view, R.id.tweet_content, "field 'tweetContent'");
        view = finder.findRequiredView(source, R.id.tweet_agree, "field 'tweetAgree' and method 'onViewClicked'");
        target.tweetAgree = (MyImageView) finder.castView(view, R.id.tweet_agree, "field 'tweetAgree'");
        // The debouncing listener drops rapid repeat taps, so a fast double tap is handled as one
        // click and toggles the like only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tweet_kf, "field 'tweetKf' and method 'onViewClicked'");
        target.tweetKf = (TextView) finder.castView(view, R.id.tweet_kf, "field 'tweetKf'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tweet_header, "field 'tweetHeader'");
        target.tweetHeader = (MyHeaderView) finder.castView(view, R.id.tweet_header, "field 'tweetHeader'");
        view = finder.findRequiredView(source, R.id.tweet_num, "field 'tweetNum'");
        target.tweetNum = (TextView) finder.castView(view, R.id.tweet_num, "field 'tweetNum'");
    }

    @Override
    public void unbind(T target) {
        target.tweetContent = null;
        target.tweetAgree = null;
        target.tweetKf = null;
        target.tweetHeader = null;
        target.tweetNum = null;
    }
}
