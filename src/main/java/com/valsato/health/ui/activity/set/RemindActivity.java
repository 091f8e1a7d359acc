/*
 * Builds the seven weekday rows from the saved "remind" string, names them in the device locale
 * and keeps the same List the adapter shows. A tap flips that row's bean, redraws the row and
 * writes the whole string back. No presenter or network is involved.
 */
package com.valsato.health.ui.activity.set;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.valsato.health.R;
import com.valsato.health.adapter.RemindAdapter;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.base.BaseContract;
import com.valsato.health.bean.ReminBean;
import com.valsato.health.utils.SPUtils;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/**
 * @des 称重提醒
 * One weigh-in reminder row per weekday, Monday first, each with its switch. "remind" keeps one
 * character per row, '1' on and '0' off, so the choice outlives a restart.
 */
public class RemindActivity extends BaseActivity {

    @Bind(R.id.remind_recyclerview)
    RecyclerView remindRecyclerview;
    private RemindAdapter adapter;
    private List<ReminBean> reminBeanList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remind;
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        // No requests on this screen, so there is no presenter.
        return null;
    }

    @Override
    protected void initView() {
        // The default "0000000" starts every day off. charAt below needs at least seven
        // characters.
        String remind = (String) SPUtils.get(this, "remind", "0000000");
        // getWeekdays is indexed by Calendar.SUNDAY (1) to Calendar.SATURDAY (7): row 0 takes 2
        // (Monday) and row 6 takes 1 (Sunday).
        String[] weekdays = DateFormatSymbols.getInstance(getResources().getConfiguration().locale).getWeekdays();
        for (int i = 0; i < 7; i++) {
            // For i = 5, (5 + 1) % 7 + 1 gives 7, which is Saturday.
            reminBeanList.add(new ReminBean(weekdays[(i + 1) % 7 + 1], remind.charAt(i) == '1'));
        }
        adapter = new RemindAdapter(reminBeanList);
        remindRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        remindRecyclerview.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The list is the adapter's own data, so changing the bean changes what the row
                // shows.
                ReminBean reminBean = reminBeanList.get(position);
                reminBean.setChecked(!reminBean.isChecked());
                // Redraws one row instead of the whole list.
                adapter.notifyItemChanged(position);
                // Saved on every toggle; there is no separate save button.
                saveRemind();
            }
        });
    }

    private void saveRemind() {
        // The list order matches the read order, so character i maps back to row i on the next
        // start.
        StringBuilder remind = new StringBuilder();
        for (ReminBean reminBean : reminBeanList) {
            remind.append(reminBean.isChecked() ? '1' : '0');
        }
        SPUtils.put(this, "remind", remind.toString());
    }
}
