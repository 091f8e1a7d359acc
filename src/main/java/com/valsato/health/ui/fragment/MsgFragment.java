/*
 * Runs the customer-service chat: loads history pages from MsgPresenter, merges them with polled
 * new messages into one ordered list, and shows that list with a date row before each day. History
 * is first requested on the first resume, and each pull-down asks for the next older page. While
 * resumed, a runnable on the main looper asks for messages after lastId every NEW_MSG_DELAY ms,
 * skipping when the parent is hidden or no history has come yet. Every answer goes through
 * addMessages, which drops ids already held and rebuilds the shown list.
 */
package com.valsato.health.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valsato.health.R;
import com.valsato.health.adapter.MsgAdapter;
import com.valsato.health.base.BaseFragment;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.MainUserBean;
import com.valsato.health.bean.MsgBean;
import com.valsato.health.bean.MsgHistory;
import com.valsato.health.contract.MsgContract;
import com.valsato.health.presenter.MsgPresenter;
import com.valsato.health.utils.DateUtil;
import com.valsato.health.utils.EventBusUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Customer-service chat, the second page of FindFragment. The newest history page comes first;
 * pulling down brings older pages. While the page is shown, messages newer than the last one
 * are fetched every few seconds.
 */
public class MsgFragment extends BaseFragment<MsgPresenter> implements MsgContract.View {

    /**
     * Poll interval in milliseconds (5000 is five seconds); also the wait before the first poll
     * after each resume.
     */
    private static final long NEW_MSG_DELAY = 5000;

    @Bind(R.id.msg_smart)
    SmartRefreshLayout msgSmart;
    @Bind(R.id.msg_recyclerview)
    RecyclerView msgRecyclerview;
    @Bind(R.id.msg_edit)
    EditText msgEdit;

    /**
     * The server's messages, oldest first.
     */
    private List<MsgBean> messageList = new ArrayList<>();
    /**
     * What the adapter shows: messageList with a date row before the first message of each day.
     */
    private List<MsgBean> msgBeanList = new ArrayList<>();
    private MsgAdapter adapter;
    /**
     * pageNumber is 1-based; page 1 holds the newest messages.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * Id of the newest message held; getNewMsg asks for those after it.
     */
    private int lastId = 0;
    /**
     * Set by the first history answer, so getNewMsg(0) never asks for the whole history.
     */
    private boolean isLoaded = false;
    /**
     * Bound to the main looper, so the poll runnable runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable newMsgRunnable = new Runnable() {
        @Override
        public void run() {
            // FindFragment stays resumed while another tab hides it.
            if (isLoaded && !getParentFragment().isHidden()) {
                presenter.getNewMsg(lastId);
            }
            // Re-posts itself whether or not it asked, so polling goes on until onPause or
            // onDestroy removes it.
            handler.postDelayed(this, NEW_MSG_DELAY);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg;
    }

    @Override
    protected MsgPresenter getPresenter() {
        return new MsgPresenter();
    }

    @Override
    protected void initView() {
        adapter = new MsgAdapter(msgBeanList, null);
        msgRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        msgRecyclerview.setAdapter(adapter);
        // Only pull-down is used, and it loads older pages, not newer ones.
        msgSmart.setEnableLoadMore(false);
        msgSmart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 is loaded on resume, so the first pull asks for page 2, the next for page
                // 3, and so on.
                pageNumber++;
                presenter.getMsgHistory(pageNumber, pageSize);
                // The spinner is closed at once; the rows appear when getMsgHistory answers.
                refreshLayout.finishRefresh();
            }
        });
        // Registered after the adapter exists: the sticky user and title are delivered here.
        EventBusUtils.register(this);
    }

    /**
     * The user's own avatar in the right-hand rows.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEventMain(MainUserBean mainUserBean) {
        // Rows already on screen are redrawn so they pick up the user bean.
        adapter.setUserBean(mainUserBean);
        adapter.notifyDataSetChanged();
    }

    /**
     * The article title MainActivity hands over when "service" is tapped on an article; it is
     * put in the input, ready to send, and taken off the bus so it is used once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEventTitle(String title) {
        EventBus.getDefault().removeStickyEvent(title);
        msgEdit.setText(title);
        // Puts the cursor after the title so the user can keep typing.
        msgEdit.setSelection(title.length());
    }

    /**
     * Only the page on show is resumed (MyFragmentPagerAdapter). The history is asked for here,
     * not when the page is built beside the articles, because reading it marks the service's
     * messages read.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume asks for page 1; later resumes rely on the poll.
        if (!isLoaded) {
            presenter.getMsgHistory(pageNumber, pageSize);
        }
        // onPause removes this post, so a resume after a pause does not start a second poll loop.
        handler.postDelayed(newMsgRunnable, NEW_MSG_DELAY);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(newMsgRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(newMsgRunnable);
        // Unregistered here, not in onPause, so sticky user and title events still arrive while
        // another page is shown.
        EventBusUtils.unregister(this);
    }

    @OnClick(R.id.msg_send)
    public void onViewClicked() {
        String msg = msgEdit.getText().toString();
        // Whitespace-only input is ignored, but non-blank text is sent untrimmed.
        if (TextUtils.isEmpty(msg.trim())) {
            return;
        }
        // msgtype 1 is text.
        presenter.sendMsg(new FormBody.Builder().add("msg", msg).add("msgtype", "1").build());
    }

    @Override
    public void sendMsg(BaseBean baseBean) {
        if (baseBean.getMeta().isSuccess()) {
            // Cleared only on success, so a refused message stays in the input for another try.
            msgEdit.setText("");
            // The sent message comes back from the server with its id and time.
            presenter.getNewMsg(lastId);
        } else {
            ToastUtils.show(baseBean.getMeta().getMessage());
        }
    }

    @Override
    public void getMsgHistory(MsgHistory msgHistory) {
        // Set even when the page is empty, which lets polling start.
        isLoaded = true;
        // An older page goes in front of what is shown.
        if (addMessages(0, msgHistory.getRows()) && pageNumber == 1) {
            // An older page is added without scrolling, so the view stays near the top where the
            // pull happened.
            msgRecyclerview.scrollToPosition(msgBeanList.size() - 1);
        }
    }

    @Override
    public void getNewMsg(MsgHistory msgHistory) {
        // New rows go after everything held; the list jumps to the newest only when a row was new,
        // so empty polls leave it where it is.
        if (addMessages(messageList.size(), msgHistory.getRows())) {
            msgRecyclerview.scrollToPosition(msgBeanList.size() - 1);
        }
    }

    /**
     * Inserts the rows not held yet at index of messageList and rebuilds the shown list with its
     * date rows. Returns whether any row was new.
     */
    private boolean addMessages(int index, List<MsgBean> rows) {
        // lastId rises over every row, held or not: rows 41 and 43 with lastId 40 leave lastId 43,
        // so the next poll asks after 43.
        List<MsgBean> added = new ArrayList<>();
        if (rows != null) {
            for (MsgBean row : rows) {
                if (!hasMessage(row.getId())) {
                    added.add(row);
                }
                lastId = Math.max(lastId, row.getId());
            }
        }
        // The new rows keep the order the server gave them within the page.
        messageList.addAll(index, added);
        msgBeanList.clear();
        String day = "";
        for (MsgBean msgBean : messageList) {
            // createtime is taken as seconds and multiplied by 1000 for Date; the day string from
            // DateUtil decides the grouping.
            String msgDay = DateUtil.dateToString(new Date(msgBean.getCreatetime() * 1000));
            // Each message is compared with the previous message's day only: days A, A, B give a
            // date row, two messages, a date row, one message.
            if (!msgDay.equals(day)) {
                // Type 2 is a date row for MsgAdapter.
                msgBeanList.add(new MsgBean(2, msgDay));
                day = msgDay;
            }
            msgBeanList.add(msgBean);
        }
        // The whole list is redrawn because a new page shifts every later row and its date rows.
        adapter.notifyDataSetChanged();
        return added.size() > 0;
    }

    /**
     * A linear scan, so each addMessages costs the number of rows times the number of messages
     * held.
     */
    private boolean hasMessage(int id) {
        for (MsgBean msgBean : messageList) {
            if (msgBean.getId() == id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void complete(int action) {

    }

    /**
     * Nothing is shown; a failed poll is simply followed by the next one.
     */
    @Override
    public void showError(int action, Throwable error) {

    }
}
