/*
 * Lets the user pick a date range on a calendar and returns it to the caller. Each selection the
 * calendar reports replaces the pending result with RESULT_OK and the "startTime" and "endTime"
 * extras. A tap on the header's menu text closes the screen, but only once the calendar holds both
 * a start and an end date. No presenter is used.
 */
package com.valsato.health.ui.activity;

import android.content.Intent;
import android.view.View;

import butterknife.Bind;

import com.valsato.health.R;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.base.BaseContract;
import com.valsato.health.customview.MyHeaderView;
import com.valsato.health.customview.calendar.CalendarList;

public class ChoiceDateActivity extends BaseActivity {


    @Bind(R.id.choiceHeader)
    MyHeaderView choiceHeader;
    @Bind(R.id.calendarList)
    CalendarList calendarList;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_choice_date;
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        // The screen only picks dates and does no network work, so it has no presenter.
        return null;
    }

    @Override
    protected void initView() {
        choiceHeader.setMenuTextColor("#000000");
        choiceHeader.setTextClickListener(new MyHeaderView.TextClickListener() {
            @Override
            public void onMenuTextClick(View v) {
                // With either end of the range unset, the tap is ignored, so the screen never
                // closes by this path without a full range.
                if(calendarList.getStartDate()!=null&&calendarList.getEndDate()!=null){
                    finish();
                }
            }
        });
        calendarList.setOnDateSelected(new CalendarList.OnDateSelected() {
            @Override
            public void selected(String start, String end) {
                // setResult runs on every selection, so the caller gets the last range chosen
                // before the screen finishes.
                setResult(RESULT_OK, new Intent().putExtra("startTime",start).putExtra("endTime",end));
            }
        });
    }


}
