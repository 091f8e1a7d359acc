/*
 * Shows a week or month report as a weight trend chart, a body-fat-rate trend chart and a coloured
 * summary sentence. initView styles both charts and, when both dates are set, asks the presenter
 * for the report and shows a progress indicator; refreshData repeats the request with other dates.
 * The presenter answers through getReport, which converts the response to a ReportBean with a Gson
 * round trip, passes the raw response to the callback, fills the summary and plots the rows. The
 * weight unit is read from preferences in initView and is used by the unit label, the summary and
 * the weight chart values, so initView has to run before a response is handled. The share button
 * opens a share screen with reports taken from the host activity.
 */
package com.valsato.health.ui.fragment.report;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.gson.Gson;
import com.valsato.health.R;
import com.valsato.health.base.BaseFragment;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.ReportBean;
import com.valsato.health.callback.ReportCallBack;
import com.valsato.health.contract.ReportContract;
import com.valsato.health.presenter.ReportPresenter;
import com.valsato.health.ui.activity.report.MonthReportActivity;
import com.valsato.health.ui.activity.report.ReportShareActivity;
import com.valsato.health.ui.activity.report.WeekReportActivity;
import com.valsato.health.utils.SPUtils;
import com.valsato.health.utils.UnitUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportThrendFragment extends BaseFragment<ReportPresenter> implements ReportContract.View {
    @Bind(R.id.number_text)
    TextView numberText;
    @Bind(R.id.report_trend_weight)
    LineChart reportTrendWeight;
    @Bind(R.id.report_trend_tz)
    LineChart reportTrendTz;
    @Bind(R.id.report_trend_share)
    Button reportTrendShare;
    @Bind(R.id.report_trend_text)
    TextView reportTrendText;
    @Bind(R.id.report_trend_unit)
    TextView reportTrendUnit;
    /**
     * Set only by the constructor; refreshData uses its own parameters and does not store them.
     */
    private String beginDate;
    private String endDate;
    /**
     * Passed unchanged to every report request.
     */
    private String id;
    /**
     * These hold the axes and legend of whichever chart initChart styled last, because each call
     * overwrites them.
     */
    private XAxis xAxis;                //x轴
    private YAxis leftYAxis, rightYaxis;//左边Y轴  右边Y轴
    private Legend legend;              //图例（实例）
    private LimitLine limitLine;        //限制器
    /**
     * The stored value "st:lb" is shown as "st", and weights are then converted with
     * UnitUtils.stlb2St.
     */
    private String unit;                //单位;
    /**
     * Left null by the no-argument constructor, which is why getReport checks it before use.
     */
    private ReportCallBack reportCallBack;
    /**
     * A value of 1 selects the week wording and WeekReportActivity; any other value selects the
     * month wording and MonthReportActivity.
     */
    private int isWeek;//是否是周报表

    /**
     * All fields stay null or 0 here, so initView sends no request and nothing loads until
     * refreshData is called with dates.
     */
    public ReportThrendFragment() {
    }

    public ReportThrendFragment(String beginDate, String endDate, String id, ReportCallBack reportCallBack, int isWeek) {
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.id = id;
        this.reportCallBack = reportCallBack;
        this.isWeek = isWeek;

    }

    /** The week (1) or month wording, for a page that the share screen's layout builds. */
    public void setWeek(int isWeek) {
        this.isWeek = isWeek;
    }

    @Override
    protected void initView() {
        // The unit has to be read before the label below and before any response is plotted.
        unit = SPUtils.getWeightUnit(getContext());
        initChart(reportTrendWeight);
        initChart(reportTrendTz);
        // For "st:lb", only "st" goes into the label because the chart plots stone values.
        if (unit.equals("st:lb")) {
            reportTrendUnit.setText(getString(R.string.trend_weight) + "(" + "st" + ")");
        } else {
            reportTrendUnit.setText(getString(R.string.trend_weight) + "(" + unit + ")");
        }
        // A request is made only when both dates are non-empty; the progress shown here is hidden
        // in getReport or showError.
        if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)){
            // Uses the same type argument "4" as refreshData.
            presenter.getReport(beginDate, endDate, id, String.valueOf(4));
            progressShow();
        }
    }

    /**
     * Keeps the stored id and uses the given dates; empty dates send nothing, and the fields still
     * hold the constructor's dates.
     */
    public void refreshData(String beginDate, String endDate){
        if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)){
            presenter.getReport(beginDate, endDate, id, String.valueOf(4));
            progressShow();
        }
    }
    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void showShareButton(int visible) {//是否分享button
        reportTrendShare.setVisibility(visible);
    }

    /**
     * getReport passes the same rows twice, so both charts read from one list: weight in green
     * with the blue fade, body-fat rate in yellow with "%".
     */
    private void initData(List<ReportBean.RowsBean> weightRows, List<ReportBean.RowsBean> fatRows) {
        if (unit.equals("st:lb")) {
            showLineChart(reportTrendWeight, weightRows, R.drawable.fade_blue, Color.parseColor("#0BE0B5"), "st");
        } else {
            showLineChart(reportTrendWeight, weightRows, R.drawable.fade_blue, Color.parseColor("#0BE0B5"), unit);
        }
        showLineChart2(reportTrendTz, fatRows, R.drawable.fade_yellow, Color.parseColor("#F6BE45"), "%");

    }

    /**
     * Touch and drag are off, so the charts are static pictures, and the zero-length animations
     * draw them at once.
     */
    private void initChart(LineChart lineChart) {
        lineChart.setDrawGridBackground(false);        // 是否显示表格颜色
        lineChart.setDrawBorders(false);             // 是否画线框
        lineChart.setDragEnabled(false);            // 是否可以拖动
        lineChart.setTouchEnabled(false);              // 是否接触控制
        //执行动画
        lineChart.animateY(0);
        lineChart.animateX(0);
        lineChart.setScaleXEnabled(true);//是否可以缩放
        lineChart.setScaleYEnabled(false);
        lineChart.setVisibleXRangeMinimum(5);
        lineChart.setVisibleXRange(2f, 2f);


        xAxis = lineChart.getXAxis();
        leftYAxis = lineChart.getAxisLeft();
        rightYaxis = lineChart.getAxisRight();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置x轴位置 在哪——上 下
        //设置最小间隔，防止当放大时，出现重复标签。
        xAxis.setGranularity(1f);
        xAxis.setAxisLineColor(Color.parseColor("#ffffff"));           // 坐标轴线颜色

        //Y轴从0开始
        leftYAxis.setAxisMinimum(0f);
        rightYaxis.setAxisMinimum(0f);

        // 不显示图例
        legend = lineChart.getLegend();
        legend.setForm(Legend.LegendForm.NONE);


        //不显示x`y轴的格子线
        xAxis.setDrawGridLines(false);
        rightYaxis.setDrawGridLines(false);
        leftYAxis.setDrawGridLines(false);


        //隐藏右侧竖线
        rightYaxis.setEnabled(false);
        //隐藏左侧竖线
        leftYAxis.setEnabled(false);
        leftYAxis.setAxisLineColor(getResources().getColor(R.color.colorBackGround));
        Description description = new Description();
        description.setEnabled(false);
        lineChart.setDescription(description);

        // An IndexAxisValueFormatter with no labels returns an empty string for every index, so
        // the x axis shows no label text.
        xAxis.setValueFormatter(new IndexAxisValueFormatter());
        leftYAxis.setSpaceTop(20);//数据集的最高点离顶部的间距(百分比)
        leftYAxis.setLabelCount(3,false);//纵坐标最多展示的标签个数
        xAxis.setLabelCount(7,false);//横坐标最多展示的数据个数


        // These later calls set the final padding: 30 percent of the value range is left empty
        // above the highest point and below the lowest.
        leftYAxis.setSpaceTop(30);//数据集的最高点离顶部的间距(百分比)
        rightYaxis.setSpaceTop(30);//数据集的最高点离顶部的间距(百分比)
        leftYAxis.setSpaceBottom(30);
        rightYaxis.setSpaceBottom(30);
        // 设置x轴的显示间隔，防止出现重复标签
        xAxis.setGranularity(1f);
        xAxis.setAxisMinimum(0f);
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);//设置格网的虚线 长线长度、短线长度、到原点的偏移量，为0时不偏移
        //设置图表离上下左右的间距
        lineChart.setViewPortOffsets(30, 80, 40, 20);
        //设置x标签文字旋转
        xAxis.setLabelRotationAngle(-30f);
    }


    /**
     * This has an effect only when the chart already has data, and it styles data set 0 only, so
     * it must be called after setData.
     */
    public void setChartFillDrawable(LineChart mChart, Drawable drawable) {

        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            Log.e(TAG, "setChartFillDrawable:  执行了");
            LineDataSet lineDataSet = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            lineDataSet.setDrawFilled(true);
            lineDataSet.setFillDrawable(drawable);
        }
    }

    /**
     * A null mode falls back to cubic Bezier; the value labels are limited to the highest and
     * lowest points.
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode, String unit, List<Entry> entryList) {
        lineDataSet.setDrawCircles(false);
        lineDataSet.setColor(color);                        //设置折线的颜色
        lineDataSet.setCircleColor(color);                  // 设置拐点处显示的圆圈颜色
        lineDataSet.setLineWidth(2);                      //折线的宽度
        lineDataSet.setCircleRadius(8f);                    // 设置拐点处圆圈的半径
        lineDataSet.setDrawCircleHole(true);                // 设置拐点处是否绘制空心圆圈
        lineDataSet.setValueTextSize(10f);                  // 文字大小
        lineDataSet.setDrawFilled(true);                    // 阴影填充
        lineDataSet.setFormLineWidth(1f);                   // 比例图标示线宽度
        lineDataSet.setFormSize(15.f);                      // 设置比例图标大小
        if (mode == null) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);//曲线
        } else {
            lineDataSet.setMode(mode);
        }

        lineDataSet.setHighLightColor(Color.parseColor("#0BE0B5"));       //设置点击交点后显示高亮线的颜色
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setHighlightLineWidth(1f);                                                  //十字竖线宽度
        lineDataSet.enableDashedHighlightLine(10, 5, 0);                                        //虚线样式
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setDrawVerticalHighlightIndicator(true);
        // This later call leaves hollow circles off, and setDrawCircles(false) above keeps point
        // circles hidden anyway.
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setCircleHoleColor(Color.parseColor("#ffffff"));
        lineDataSet.setCircleHoleRadius(4);

        lineDataSet.setValueTextColor(color);
        //显示折线点数据
        lineDataSet.setDrawValues(true);
        // Example: Y values 70.2, 69.8 and 70.5 give min 69.8 and max 70.5, so with unit "kg" only
        // "69.8kg" and "70.5kg" are drawn. Every point equal to an extreme gets a label, so a
        // repeated maximum is labelled each time.
        if (entryList.size()>0){
            // 只显示最大值和最小值
            float max=entryList.get(0).getY();
            float min=entryList.get(0).getY();
            for (int i = 0; i < entryList.size(); i++) {
                if (min>entryList.get(i).getY()){
                    min =entryList.get(i).getY();
                }
                if (max<entryList.get(i).getY()){
                    max =entryList.get(i).getY();
                }
            }

            float finalMax=max;
            float finalMin=min;
            lineDataSet.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {

                    if (value==finalMax||value==finalMin){
                        return value + unit;
                    }else {
                        return "";
                    }

                }
            });

        }else {
            // With no points, this formatter would label every value, but there is nothing to
            // draw.
            lineDataSet.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return value + unit;
                }
            });
        }

    }

    /**
     * 显示单条体重折线
     *
     * @param drawable 填充背景的资源
     * @param color    折线颜色
     * @param unit     数值单位
     */
    public void showLineChart(LineChart lineChart, List<ReportBean.RowsBean> rowsBeanList, int drawable, int color, String unit) {
        // 对图形数据集合进一步打包
        List<Entry> entryList = new ArrayList<>();
        // The x value of each entry is the row's position, so points are evenly spaced whatever
        // their dates; a weight that is not numeric makes Float.parseFloat throw
        // NumberFormatException out of getReport.
        for (int i = 0; i < rowsBeanList.size(); i++) {
            if (unit.equals("st")) {
                entryList.add(new Entry(i, UnitUtils.stlb2St(rowsBeanList.get(i).getWeightX())));
            } else {
                entryList.add(new Entry(i, Float.parseFloat(rowsBeanList.get(i).getWeightX())));

            }

        }
        // The empty label leaves no legend text for the data set.
        LineDataSet lineDataSet = new LineDataSet(entryList, "");
        initLineDataSet(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER, unit, entryList);
        LineData data = new LineData(lineDataSet);
        lineChart.setData(data);
        // 填充背景要在 LineChart的mLineData被赋值之后才能生效
        setChartFillDrawable(lineChart, getContext().getResources().getDrawable(drawable));
        // postInvalidate schedules a redraw and can be called from any thread.
        lineChart.postInvalidate();
    }

    /**
     * 显示单条体脂率折线
     *
     * @param drawable 填充背景的资源
     * @param color    折线颜色
     * @param unit     数值单位
     */
    public void showLineChart2(LineChart lineChart, List<ReportBean.RowsBean> rowsBeanList, int drawable, int color, String unit) {
        // 对图形数据集合进一步打包
        List<Entry> entryList = new ArrayList<>();
        // The body-fat rate is turned into text with String.valueOf before parsing, so any type it
        // has is accepted if its text is numeric.
        for (int i = 0; i < rowsBeanList.size(); i++) {
            entryList.add(new Entry(i, Float.parseFloat(String.valueOf(rowsBeanList.get(i).getBodyfat_rate()))));
        }
        LineDataSet lineDataSet = new LineDataSet(entryList, "");
        initLineDataSet(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER, unit, entryList);
        LineData data = new LineData(lineDataSet);
        lineChart.setData(data);
        // 填充背景要在 LineChart的mLineData被赋值之后才能生效
        setChartFillDrawable(lineChart, getContext().getResources().getDrawable(drawable));
        lineChart.postInvalidate();
    }


    @Override
    protected ReportPresenter getPresenter() {
        return new ReportPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report_thrend;
    }


    /**
     * Progress is hidden first whatever the outcome; a failed or empty response leaves the charts
     * and text as they were.
     */
    @Override
    public void getReport(BaseBean baseBean) {
        progressDissmiss();
        if (baseBean != null && baseBean.getMeta() != null && baseBean.getMeta().isSuccess()) {
            if (baseBean.getData() != null) {
                // Serialising the generic data and parsing it back turns it into a typed
                // ReportBean.
                String json = new Gson().toJson(baseBean.getData());
                Log.e(TAG, "getReport: " + json);
                ReportBean reportBean = new Gson().fromJson(json, ReportBean.class);
                if (reportCallBack != null) {
                    // The callback receives the raw response with code 3, not the parsed bean.
                    reportCallBack.sendReport(3, baseBean);
                }
                String trendText = "";
                if (isWeek == 1) {
                    trendText = getString(R.string.week_string) + getString(R.string.report_trend);
                } else {
                    trendText = getString(R.string.month_string) + getString(R.string.report_trend);
                }
                // The placeholders in the string resource become coloured font tags. Example:
                // diffweight -1.2 with unit "kg" becomes "<font color='#0BE0B5'>-1.2kg</font>".
                // The body-fat difference gets no unit appended.
                trendText = trendText.replace("diffweight", "<font color='#0BE0B5'>" + reportBean.getDiffweight() + unit + "</font>");
                trendText = trendText.replace("diffate", "<font color='#F6BE45'>" + reportBean.getDiffate() + "</font>");
                // Html.fromHtml turns the font tags into colour spans for the TextView.
                Spanned spanned = Html.fromHtml(trendText);
                reportTrendText.setText(spanned);
                initData(reportBean.getRows(), reportBean.getRows());
            }
        }
    }


    /**
     * Nothing happens when a request completes.
     */
    @Override
    public void complete(int type) {

    }

    /**
     * Only hides the progress indicator, leaving earlier content on screen.
     */
    @Override
    public void showError(int type, Throwable e) {
        progressDissmiss();

    }

    /**
     * The shared reports (one answer per page) and time come from the host activity, not from
     * this fragment's last response. They are passed as a JSON string in the "list" extra.
     */
    @OnClick(R.id.report_trend_share)
    public void onViewClicked() {
        List<BaseBean> reportList;
        String time = "";
        String title;
        if (isWeek == 1) {
            // The host activity must be a WeekReportActivity when isWeek is 1 and a
            // MonthReportActivity otherwise, or these casts throw ClassCastException.
            reportList = ((WeekReportActivity) getActivity()).getReportList();
            time = ((WeekReportActivity) getActivity()).getTime();
            title = getString(R.string.week_report_title);
        } else {
            reportList = ((MonthReportActivity) getActivity()).getReportList();
            time = ((MonthReportActivity) getActivity()).getTime();
            title = getString(R.string.month_report_title);

        }
        // The list travels as JSON in the "list" extra, together with the title, the time and
        // isWeek.
        String json = new Gson().toJson(reportList);
        Log.e(TAG, "onViewClicked: " + json);
        startActivity(new Intent(getContext(), ReportShareActivity.class).putExtra("title", title).putExtra("time", time).putExtra("list", json).putExtra("isWeek", isWeek));

    }
}
