/*
 * Shows the user's measurement history one page at a time, as a list grouped by month. The user
 * can fold each month and select two records, then open a comparison screen for them. Requests go
 * from loadMore through the presenter and come back in getMeasures. Each row becomes a BleBean
 * wrapped in a ComparBean: type 1 is a month header and type 2 is a record. These are appended to
 * comparBeanList, the list the adapter displays. pageNumber and title keep their values across
 * pages, and showError steps the page back after a failed request.
 */
package com.valsato.health.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.hjq.toast.ToastUtils;
import com.valsato.health.R;
import com.valsato.health.adapter.ComparDataAdapter;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.base.Constant;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.BleBean;
import com.valsato.health.bean.ComparBean;
import com.valsato.health.bean.MeasureBean;
import com.valsato.health.bean.RowsBean;
import com.valsato.health.contract.DeviceContract;
import com.valsato.health.customview.MyHeaderView;
import com.valsato.health.presenter.DevicePresenter;
import com.valsato.health.utils.BodyUtil;
import com.valsato.health.utils.SPUtils;
import com.valsato.health.utils.UnitUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ComparDataActivity extends BaseActivity<DevicePresenter> implements DeviceContract.View {


    @Bind(R.id.compar_header)
    MyHeaderView comparHeader;
    @Bind(R.id.compar_tip)
    TextView comparTip;
    @Bind(R.id.compar_recyclerview)
    RecyclerView comparRecyclerview;
    private ComparDataAdapter adapter;
    private List<ComparBean> comparBeanList = new ArrayList<>();
    private int pageNumber = 1;
    private int pageSize = 20;
    private ComparBean comparBean;
    private int id;
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM", Locale.ENGLISH);
    String title = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_compar_data;
    }

    @Override
    protected DevicePresenter getPresenter() {
        return new DevicePresenter();
    }

    @Override
    protected void initView() {
        // The stored "isMainUser" value, or 0 if none is stored, becomes the id sent with every
        // page request in loadMore.
        id = (int) SPUtils.get(this, "isMainUser", 0);
        // initAdapter also requests the first page, so loading starts before the header's menu
        // listener is set.
        initAdapter();
        initData();
        comparHeader.setTextClickListener(new MyHeaderView.TextClickListener() {
            @Override
            public void onMenuTextClick(View v) {
                // Exactly two records must be selected to compare
                if (getSelectNum() != 2) {
                    ToastUtils.show(getString(R.string.compar_two));
                } else {
                    List<ComparBean> list = new ArrayList<>();
                    for (int i = 0; i < comparBeanList.size(); i++) {
                        if (comparBeanList.get(i).isSelect()) {
                            list.add(comparBeanList.get(i));
                        }
                    }
                    // Selected records are collected in list order; the later one is sent as
                    // "comparBeanOne" and the earlier as "comparBeanTwo".
                    startActivity(new Intent(ComparDataActivity.this, ComparInfoActivity.class).putExtra("comparBeanOne", list.get(1))
                            .putExtra("comparBeanTwo", list.get(0)));
                }
            }
        });

    }

    private void initAdapter() {
        // The adapter holds the same list object that getMeasures appends to, so changes appear
        // after a notify call.
        adapter = new ComparDataAdapter(comparBeanList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        comparRecyclerview.setAdapter(adapter);
        comparRecyclerview.setLayoutManager(linearLayoutManager);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is advanced before the request; showError steps it back if that
                // page fails.
                pageNumber++;
                loadMore();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // View type 1 is a month header and type 2 is a record, matching the ComparBean
                // types built in getMeasures.
                if (adapter.getItemViewType(position) == 1) {
                    // Month header: toggle expansion of all records under this month
                    if (comparBeanList.get(position).isExpansion()) {
                        comparBeanList.get(position).setExpansion(false);
                    } else
                        comparBeanList.get(position).setExpansion(true);

                    // A record belongs to a header when it has the same title text, so every
                    // loaded record of that month, from any page, takes the header's new expansion
                    // state.
                    String month = comparBeanList.get(position).getTitle();
                    for (int i = 0; i < comparBeanList.size(); i++) {
                        if (comparBeanList.get(i).getTitle().equals(month) && comparBeanList.get(i).getItemType() == 2) {
                            comparBeanList.get(i).setExpansion(comparBeanList.get(position).isExpansion());
                        }
                    }
                    // A full refresh is used because the header and possibly many records changed.
                    adapter.notifyDataSetChanged();
                } else if (adapter.getItemViewType(position) == 2) {
                    // Record: toggle selection, at most two at a time
                    if (comparBeanList.get(position).isSelect()) {
                        comparBeanList.get(position).setSelect(false);
                    } else
                        comparBeanList.get(position).setSelect(true);
                    // Example: with two already selected, tapping a third makes the count 3, so
                    // that tap is undone and a toast is shown; deselecting always passes this
                    // check.
                    if (getSelectNum() > 2) {
                        comparBeanList.get(position).setSelect(false);
                        ToastUtils.show(getString(R.string.compar_max));
                    }

                    // Only the tapped row changed, whichever way it went.
                    adapter.notifyItemChanged(position);

                }

            }
        });
        // Page 1 is requested only after both listeners are in place.
        loadMore();
    }

    private void loadMore() {
        // The spinner shown here is hidden again in getMeasures, reporting or showError.
        progressShow();
        presenter.getMeasures(pageNumber, pageSize, id);
    }


    @Override
    public void complete(int action) {

    }

    @Override
    public void reporting(BaseBean baseBean) {
        progressDissmiss();
    }

    @Override
    public void getMeasures(MeasureBean measureBean) {
        progressDissmiss();
        // An empty page adds no rows but still reaches the paging check below.
        if (measureBean.getRows().size() > 0) {
            List<RowsBean> rowsBeanList = new ArrayList<>();
            rowsBeanList.addAll(measureBean.getRows());
            for (int i = 0; i < rowsBeanList.size(); i++) {
                RowsBean rowsBean = measureBean.getRows().get(i);
                BleBean bleBean = new BleBean(rowsBean.getRecordid(), rowsBean.getBody_score(), rowsBean.getBmi(), rowsBean.getProtein_rate(), UnitUtils.getFloatWeight(rowsBean.getMuscle_mass()), UnitUtils.getFloatWeight(rowsBean.getBone_mass()), rowsBean.getVisceral_fat(), rowsBean.getBodywater_rate(), rowsBean.getBasalmetabolic_rate(), rowsBean.getSkeletalfat_percentage(), rowsBean.getBodyfat_rate(), rowsBean.getObesity_grade(), UnitUtils.getFloatWeight(rowsBean.getFfm()), UnitUtils.getFloatWeight(rowsBean.getIbw()), rowsBean.getSubcutaneousfat_rate(), UnitUtils.getFloatWeight(rowsBean.getWeight()), rowsBean.getWeightunit(), UnitUtils.getHeight(rowsBean.getHeight()));
                bleBean.setRowsBean(rowsBean);

                bleBean.setTx(BodyUtil.getTx(Constant.SHAPE, rowsBean.getShape()));
                // measuredate is in seconds; multiplying by 1000L does the math in long, giving
                // milliseconds without int overflow.
                bleBean.setDate(new Date(rowsBean.getMeasuredate() * 1000L));

                // Insert a month header whenever the month changes
                if (!title.equals(simpleDateFormat.format(bleBean.getDate()))) {
                    comparBean = new ComparBean(1, simpleDateFormat.format(bleBean.getDate()));
                    comparBeanList.add(comparBean);
                }
                title = simpleDateFormat.format(bleBean.getDate());
                // Each record carries its month string as its title, which is how header taps find
                // it.
                comparBean = new ComparBean(2, bleBean);
                comparBean.setTitle(title);
                comparBeanList.add(comparBean);
            }
        }
        // A full page of 20 means more may exist, so load-more stays active; a shorter page ends
        // paging.
        if (measureBean.getRows().size() == pageSize) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else if (measureBean.getRows().size() < pageSize) {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        // The empty view is set only when nothing at all has been loaded.
        if (comparBeanList.size() == 0) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.view_listnull, null);
            adapter.setEmptyView(inflate);
        }
    }


    @Override
    public void showError(int action, Throwable e) {
        // Hides the spinner shown by loadMore. A failed further page is asked for again on the
        // footer's retry tap, which advances the page number once more.
        progressDissmiss();
        // A failed first page leaves pageNumber at 1 and does not change the load-more footer.
        if (pageNumber > 1) {
            pageNumber--;
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }

    private void initData() {
    }

    /**
     * Counts selected entries across every loaded row. The menu requires exactly two, and record
     * taps allow at most two.
     */
    private int getSelectNum() {
        int i = 0;
        for (ComparBean comparBean : comparBeanList) {
            if (comparBean.isSelect())
                i++;
        }
        return i;
    }

}
