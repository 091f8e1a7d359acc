/*
 * Shows a paged list of tweets in a RecyclerView, with pull-to-refresh from SmartRefreshLayout and
 * paging from the adapter's load-more module. Tapping a row opens TweetInfoActivity with that
 * row's details. The refresh listener resets pageNumber to 1 and sets isRefresh so the next
 * response replaces the list. The load-more listener advances pageNumber so the next response is
 * appended. getTweetList applies each page, and showError moves the page back after a failed
 * load-more.
 */
package com.valsato.health.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.valsato.health.R;
import com.valsato.health.adapter.TweetAdapter;
import com.valsato.health.base.BaseFragment;
import com.valsato.health.bean.TweetBean;
import com.valsato.health.contract.TweetContract;
import com.valsato.health.presenter.TweetPresenter;
import com.valsato.health.ui.activity.TweetInfoActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class TweetFragment extends BaseFragment<TweetPresenter> implements TweetContract.View {

    @Bind(R.id.tweet_recyclerview)
    RecyclerView tweetRecyclerview;
    /**
     * The adapter holds this same list, so changes here show after notifyDataSetChanged.
     */
    private List<TweetBean.RowsBean> tweetBeanList = new ArrayList<>();
    private TweetAdapter adapter;
    private int pageNumber = 1;
    /**
     * A page of exactly this many rows lets load-more continue; a shorter page ends it.
     */
    private int pageSize = 10;
    /**
     * Set by a refresh so that only the next response clears the old rows.
     */
    private boolean isRefresh = false;
    @Bind(R.id.tweet_smart)
    SmartRefreshLayout tweetSmart;

    @Override
    protected void initView() {
        adapter = new TweetAdapter(tweetBeanList);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number moves forward before the request; showError moves it back if the
                // request fails.
                pageNumber++;
                loadMore();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        tweetRecyclerview.setLayoutManager(manager);
        tweetRecyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The request is started on the host activity, so its result with code 812 goes to
                // the activity's onActivityResult.
                getActivity().startActivityForResult(new Intent(getContext(), TweetInfoActivity.class).putExtra("id", tweetBeanList.get(position).getPushmessageid())
                        .putExtra("msg", tweetBeanList.get(position).getSummary()).putExtra("title", tweetBeanList.get(position).getTitleX()).putExtra("num", tweetBeanList.get(position).getGiveuptotal()).putExtra("content", tweetBeanList.get(position).getContentX()), 812);
            }
        });
        tweetSmart.autoRefresh();
        // The layout's own load-more is turned off, so only the adapter's footer requests further
        // pages.
        tweetSmart.setEnableLoadMore(false);
        tweetSmart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                isRefresh = true;
                presenter.getTweetList(pageNumber, pageSize);
                // The refresh header is closed right after the request is sent, not when the
                // response arrives.
                refreshLayout.finishRefresh();
            }
        });
    }

    private void loadMore() {
        presenter.getTweetList(pageNumber, pageSize);
    }

    @Override
    protected TweetPresenter getPresenter() {
        return new TweetPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tweet;
    }

    @Override
    public void getTweetList(TweetBean tweetBean) {
        progressDissmiss();
        if (isRefresh) {
            tweetBeanList.clear();
            isRefresh = false;
        }
        if (tweetBean.getRows().size() > 0) {
            tweetBeanList.addAll(tweetBean.getRows());

            // For example, a third page with 4 rows calls loadMoreEnd, so no fourth page is
            // requested.
            if (tweetBean.getRows().size() == pageSize) {
                adapter.getLoadMoreModule().loadMoreComplete();
            } else if (tweetBean.getRows().size() < pageSize) {
                adapter.getLoadMoreModule().loadMoreEnd();
            }
        } else {
            // An empty page sets the empty view and ends load-more.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_listnull, null);
            adapter.setEmptyView(view);
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        // The adapter shares tweetBeanList, so it is told of the rows changed above.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int action, Throwable e) {
        // A failure on the first page only hides the progress indicator.
        progressDissmiss();
        // A failed further page is asked for again on the footer's retry tap, which advances the
        // page number once more.
        if (pageNumber > 1) {
            pageNumber--;
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }

    @Override
    public void complete(int type) {

    }
}
