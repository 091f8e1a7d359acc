/*
 * Lists every stored BleBean reading in a RecyclerView, grouped under day titles. The user can
 * select readings to delete from the database or to pass on to AllocateActivity. initView wires
 * the header's select-all menu, then builds the adapter, then loads the data; the adapter must
 * exist before initData notifies it. Selection lives on the UnknownBean rows in unknownBeanList,
 * which the header menu, item taps and both buttons all share. Only type 2 rows can be selected,
 * so the buttons only touch rows that carry a BleBean.
 */
package com.valsato.health.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.valsato.health.R;
import com.valsato.health.adapter.UnknownAdapter;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.base.BaseContract;
import com.valsato.health.bean.BleBean;
import com.valsato.health.bean.UnknownBean;
import com.valsato.health.customview.MyHeaderView;
import com.valsato.health.utils.SPUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class UnKnownActivity extends BaseActivity {

    @Bind(R.id.unknown_header)
    MyHeaderView unknownHeader;
    @Bind(R.id.unknown_recyclerview)
    RecyclerView unknownRecyclerview;
    @Bind(R.id.unknown_delete)
    Button unknownDelete;
    @Bind(R.id.unknown_distribution)
    Button unknownDistribution;
    @Bind(R.id.unknown_layout)
    LinearLayout unknownLayout;

    /**
     * Rows in display order: a type 1 title row for each new day, followed by that day's type 2
     * record rows.
     */
    private List<UnknownBean> unknownBeanList = new ArrayList<>();
    private UnknownAdapter unknownAdapter;
    /**
     * True while the menu offers select all, so the next tap selects every record; false means the
     * next tap clears them.
     */
    private boolean isSelectAllShown = true;
    /**
     * Last day title added; it starts empty so the first record always gets a title.
     */
    private String title = "";
    private UnknownBean unknownBean;
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");

    @Override
    protected int getLayoutId() {
        return R.layout.activity_un_known;
    }

    @Override
    protected void initView() {

        unknownHeader.setTextClickListener(new MyHeaderView.TextClickListener() {
            @Override
            public void onMenuTextClick(View v) {
                // Each tap flips the flag and sets every reading (not the day titles, which have
                // no record) to one selection state. The menu text is updated to match.
                if (isSelectAllShown) {
                    isSelectAllShown = false;
                    unknownHeader.setMenuText(getString(R.string.cancle_selectall));
                    for (int i = 0; i < unknownBeanList.size(); i++) {
                        unknownBeanList.get(i).setSelected(unknownBeanList.get(i).getItemType() == 2);
                    }
                } else {
                    isSelectAllShown = true;
                    unknownHeader.setMenuText(getString(R.string.select_all));
                    for (int i = 0; i < unknownBeanList.size(); i++) {
                        unknownBeanList.get(i).setSelected(false);
                    }
                }
                unknownAdapter.notifyDataSetChanged();
            }
        });
        initAdapter();
        initData();


    }

    private void initAdapter() {
        // The weight unit is read once here and handed to the adapter, so a change made elsewhere
        // only shows when the screen is opened again.
        String unit = SPUtils.getWeightUnit(this);

        unknownAdapter = new UnknownAdapter(unit, unknownBeanList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        unknownRecyclerview.setLayoutManager(linearLayoutManager);
        unknownRecyclerview.setAdapter(unknownAdapter);
        unknownAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {

                // view type 2 is a record row; date titles are not selectable
                if (baseQuickAdapter.getItemViewType(position) == 2) {
                    if (unknownBeanList.get(position).isSelected()) {
                        unknownBeanList.get(position).setSelected(false);
                    } else {
                        unknownBeanList.get(position).setSelected(true);
                    }
                    // Only this row is redrawn, not the whole list.
                    unknownAdapter.notifyItemChanged(position);

                }
            }
        });
    }

    private void initData() {
        List<BleBean> bleBeans = LitePal.findAll(BleBean.class);
        for (int i = 0; i < bleBeans.size(); i++) {
            // insert a date title (type 1) whenever the day changes, then the record itself (type 2)
            if (!title.equals(simpleDateFormat.format(bleBeans.get(i).getDate()))) {
                title = simpleDateFormat.format(bleBeans.get(i).getDate());
                unknownBean = new UnknownBean(1, title);
                unknownBeanList.add(unknownBean);
            }
            unknownBean = new UnknownBean(2, bleBeans.get(i));
            unknownBeanList.add(unknownBean);
        }
        unknownAdapter.notifyDataSetChanged();
    }


    @Override
    protected BaseContract.BasePresenter getPresenter() {
        // No presenter is used; this screen reads and deletes records through LitePal directly.
        return null;
    }


    @OnClick({R.id.unknown_delete, R.id.unknown_distribution})
    public void onViewClicked(View view) {
        int i;
        switch (view.getId()) {
            case R.id.unknown_delete:
                // Walking from the end means remove(i) shifts only rows already checked; going
                // forward would skip the row after each removal.
                for (i = unknownBeanList.size() - 1; i >= 0; i--) {
                    if (unknownBeanList.get(i).isSelected()) {
                        // delete removes the reading from the LitePal database as well as from the
                        // list. Title rows are never selected, so getBleBean is only called on
                        // records.
                        unknownBeanList.get(i).getBleBean().delete();
                        unknownBeanList.remove(i);
                    }
                }
                unknownAdapter.notifyDataSetChanged();
                break;
            case R.id.unknown_distribution:
                List<BleBean> list = new ArrayList<>();

                for (i = 0; i < unknownBeanList.size(); i++) {

                    if (unknownBeanList.get(i).isSelected()) {
                        list.add(unknownBeanList.get(i).getBleBean());
                    }
                }
                // With nothing selected the tap does nothing. Otherwise the chosen readings go out
                // as one Gson JSON array, along with the member extra this screen was started
                // with.
                if (list.size() > 0) {
                    Gson gson = new Gson();
                    String json = gson.toJson(list);
                    String member = getIntent().getStringExtra("member");
                    startActivity(new Intent(this, AllocateActivity.class).putExtra("member", member).putExtra("json", json));
                }

                break;
        }
    }
}
