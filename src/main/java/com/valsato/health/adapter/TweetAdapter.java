/*
 * Lists article rows from TweetBean.RowsBean and takes part in paged loading through
 * LoadMoreModule. Each row's title comes from the bean. The summary is itself a JSON string,
 * parsed into TweetTitle for the body text and image URL.
 */
package com.valsato.health.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.valsato.health.R;
import com.valsato.health.bean.TweetBean;
import com.valsato.health.bean.TweetTitle;

import java.util.List;

public class TweetAdapter extends BaseQuickAdapter<TweetBean.RowsBean, BaseViewHolder> implements LoadMoreModule {

    public TweetAdapter(@Nullable List<TweetBean.RowsBean> data) {
        super(R.layout.recyclerview_tweet, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TweetBean.RowsBean rowsBean) {
        baseViewHolder.setText(R.id.tweet_title, rowsBean.getTitleX());
        // The summary must hold a JSON object with the fields TweetTitle reads; malformed JSON
        // makes Gson throw during binding.
        TweetTitle tweetTitle = new Gson().fromJson(rowsBean.getSummary(), TweetTitle.class);
        baseViewHolder.setText(R.id.tweet_content, tweetTitle.getTitle());
        ImageView img = baseViewHolder.getView(R.id.tweet_img);
        Glide.with(getContext()).load(tweetTitle.getImgurl()).into(img);
    }


}
