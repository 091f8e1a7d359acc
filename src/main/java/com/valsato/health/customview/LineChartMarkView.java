/*
 * Marker popup for an MPAndroidChart line chart that shows the value and date of the highlighted
 * entry. The date is looked up in trendList by the entry's x, so the chart's x values must be
 * integer indices into that list.
 */
package com.valsato.health.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.valsato.health.R;
import com.valsato.health.bean.TrendBean;

import java.util.List;

public class LineChartMarkView extends MarkerView {
    private TextView tv_data;
    private TextView tv_date;
    private List<TrendBean.DataBean> trendList;

    public LineChartMarkView(Context context,List<TrendBean.DataBean> trendList) {
        super(context, R.layout.makeview);
        tv_data = findViewById(R.id.tv_data);
        tv_date = findViewById(R.id.tv_date);
        this.trendList=trendList;
    }

    // 每次更新图表回调这个方法
    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // x is truncated to int, and an x outside the list throws IndexOutOfBoundsException.
        tv_date.setText(trendList.get((int) e.getX()).getMeasuredate());
        tv_data.setText(String.valueOf(e.getY()));
        super.refreshContent(e, highlight);
        super.refreshContent(e, highlight);
    }

    // 设置偏移，让Marker水平居中，不设置的话，图表在前面一部分，Marker就在尾部了
    @Override
    public MPPointF getOffset() {
        // Moves the marker left by half its width and up by its height plus 20 px, so it sits
        // above the point with a gap.
        return new MPPointF(-(getWidth() / 2), -getHeight() - 20);
    }
}
