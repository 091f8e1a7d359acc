/*
 * Charts one body metric for the selected user over a date range and shows its day count, record
 * count, maximum and minimum. initView sets the units, takes the range and period from
 * TrendFragment's static fields, asks TrendPresenter for data, sets up the chart and its marker,
 * and registers for EventBus. The presenter answers through getTrend(TrendBean). That method
 * refills trendList in place, converts colon-formatted values, computes the extremes and x labels,
 * fills the summary, redraws the target line and then calls showLineChart. Sticky events with
 * codes 0 to 3, or 6, change the range or user and request the data again.
 */
package com.valsato.health.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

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
import com.valsato.health.R;
import com.valsato.health.base.BaseFragment;
import com.valsato.health.bean.TrendBean;
import com.valsato.health.contract.TrendContract;
import com.valsato.health.customview.LineChartMarkView;
import com.valsato.health.presenter.TrendPresenter;
import com.valsato.health.utils.BaseApplication;
import com.valsato.health.utils.DateUtil;
import com.valsato.health.utils.EventBusUtils;
import com.valsato.health.utils.SPUtils;
import com.valsato.health.utils.UnitUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrendInfoFragment extends BaseFragment<TrendPresenter> implements TrendContract.View {

    @Bind(R.id.trend_linechart)
    LineChart trendLinechart;
    private Legend legend;
    private XAxis xAxis;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private LimitLine limitLine;
    private List<TrendBean.DataBean> trendList = new ArrayList<>();
    @Bind(R.id.trend_total_day)
    TextView trendTotalDay;
    @Bind(R.id.trend_total_num)
    TextView trendTotalNum;
    @Bind(R.id.trend_total_max)
    TextView trendTotalMax;
    @Bind(R.id.trend_total_min)
    TextView trendTotalMin;
    @Bind(R.id.trend_scroll)
    LinearLayout trendScroll;
    /**
     * Metric keys; index picks the one sent to presenter.getTrend, and unit uses the same
     * positions.
     */
    private String[] types = new String[]{"weight", "bmi", "bodyfat_rate", "subcutaneousfat_rate", "visceral_fat", "bodywater_rate", "skeletalfat_percentage", "muscle_mass", "bone_mass", "protein_rate", "basalmetabolic_rate", "body_score"};
    private int id = 0;
    private String startTime;
    private String endTime;
    /**
     * Set only by the two-argument constructor, so the no-argument constructor leaves it 0, the
     * first key in types.
     */
    private int index;
    /**
     * Suffix appended to the max and min texts. Entries 0, 7 and 8 are replaced by the stored
     * weight unit in initView.
     */
    private String[] unit = new String[]{"", "", "%", "%", "", "%", "%", "", "", "%", "kcal", ""};
    /**
     * Period code from TrendFragment or the last event. Only 0 turns the x labels into weekday
     * names.
     */
    private int position = 0;
    /**
     * getTrend indexes this with todayWeek(...) - 1, so a result of 1 gives "Sun", 7 gives "Sat",
     * and anything outside 1..7 is out of range.
     */
    private String[] weeks = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat",};
    /**
     * The goals come from a code-6 event; addLimit falls back to SPUtils when they are empty.
     */
    private String targetWeight;
    private String targetTz;
    private String weightUnit;

    /**
     * The subscription is sticky, so the last posted event is also delivered when initView
     * registers. For codes 0 to 3, an event with the current code is ignored, except when the
     * position is 3. For example, position 1 with code 1 sends no request, but position 3 with
     * code 3 does, using the event's new start and end. Code 6 resets to position 0 and the last
     * seven days (today and the six before it), stores the goals and asks again. All other codes
     * are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onMessageEventMain(EventBusUtils.EventMessage message) {
        Log.e(TAG, "onMessageEventMain: " + message.getCode() + "   " + position);
        if (message.getCode() >= 0 && message.getCode() < 4) {
            if (position == 3 || position != message.getCode()) {
                id = BaseApplication.getInstance().getSelectUserId();
                startTime = message.getStartTime();
                endTime = message.getEndTime();
                position = message.getCode();
                presenter.getTrend(id, startTime, endTime, types[index]);
            }
        } else if (message.getCode() == 6) {
            Log.e(TAG, "onMessageEventMain: " + message.getSelectUserId());
            position = 0;
            id = BaseApplication.getInstance().getSelectUserId();
            // getDateBefore(now, 6) plus today gives a seven-day range that includes both ends.
            startTime = DateUtil.dateToString(DateUtil.getDateBefore(new Date(System.currentTimeMillis()),6));
            endTime = DateUtil.dateToString(new Date(System.currentTimeMillis()));
            targetWeight = message.getTargetWeight();
            targetTz = message.getTargetTz();
            progressShow();
            presenter.getTrend(id, startTime, endTime, types[index]);
        }
    }

    public TrendInfoFragment(int index, int memberId) {
        this.index = index;
    }

    public TrendInfoFragment() {
    }

    @Override
    protected void initView() {
        // Weight, muscle mass and bone mass are shown in the unit stored in preferences.
        weightUnit = SPUtils.getWeightUnit(getContext());
        unit[0] = weightUnit;
        unit[7] = weightUnit;
        unit[8] = weightUnit;
        progressShow();
        // The first request uses the period TrendFragment holds in its static fields, so this
        // fragment starts in step with it.
        position = TrendFragment.position;
        id = BaseApplication.getInstance().getSelectUserId();
        startTime = TrendFragment.startTime;
        endTime = TrendFragment.endTime;
        presenter.getTrend(id, TrendFragment.startTime, TrendFragment.endTime, types[index]);
        initChart(trendLinechart);
        // Registration comes after the first request. A sticky event with the same code as
        // TrendFragment.position (other than 3) therefore does not repeat it.
        EventBusUtils.register(this);
        // The marker gets trendList itself. getTrend clears and refills that same list and never
        // replaces it, so the marker always reads the current records.
        LineChartMarkView mv = new LineChartMarkView(getContext(), trendList);
        mv.setChartView(trendLinechart);
        trendLinechart.setMarker(mv);
    }

    @Override
    protected TrendPresenter getPresenter() {
        return new TrendPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trend_info;
    }

    /**
     * 初始化设置
     */
    private void initChart(LineChart trendLinechart) {
        trendLinechart.setDrawGridBackground(false);
        //是否绘制边线
        trendLinechart.setDrawBorders(false);
        //是否可以拖动
        trendLinechart.setDragEnabled(true);
        //是否可以触摸
        trendLinechart.setTouchEnabled(true);
        //缩放
        trendLinechart.setScaleXEnabled(true);
        trendLinechart.setScaleYEnabled(false);
        // Fixed pixel padding for the plot area: 120 on the left and right, 50 on the top and
        // bottom.
        trendLinechart.setViewPortOffsets(120, 50, 120, 50);
        trendLinechart.setVisibleXRange(5, 5);

        //获取 x 轴
        xAxis = trendLinechart.getXAxis();
        //获取左y轴
        leftYAxis = trendLinechart.getAxisLeft();
        //获取右y轴
        rightYaxis = trendLinechart.getAxisRight();

        //x轴标签位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setAxisLineColor(Color.parseColor("#E5E5E5"));

        //获取图例
        legend = trendLinechart.getLegend();
        legend.setForm(Legend.LegendForm.NONE);
        //x轴不显示网格线
        xAxis.setDrawGridLines(false);
        //右侧y轴不显示网格线
        rightYaxis.setDrawGridLines(false);
        //设置显示内部网格
        leftYAxis.setDrawGridLines(true);
        rightYaxis.setEnabled(false);
        leftYAxis.setEnabled(true);
        leftYAxis.setAxisLineColor(getResources().getColor(R.color.colorBackGround));
        Description description = new Description();
        description.setEnabled(false);
        trendLinechart.setDescription(description);
        xAxis.setValueFormatter(new IndexAxisValueFormatter());
        leftYAxis.setXOffset(15);
        // The later setSpaceTop(180f) call replaces this value. For data from 60 to 70 (range 10),
        // the left axis then tops out near 70 + 18 = 88, and the 10 percent bottom space starts it
        // near 59.
        leftYAxis.setSpaceTop(20f);
        //设置坐标轴标签数量
        leftYAxis.setLabelCount(3, false);
        xAxis.setLabelCount(7, false);
        leftYAxis.setSpaceTop(180f);
        rightYaxis.setSpaceTop(180f);
        leftYAxis.setSpaceBottom(10f);
        rightYaxis.setSpaceBottom(10f);
        xAxis.setGranularity(1f);
        trendLinechart.setExtraOffsets(10, 10, 10, 10);
        leftYAxis.enableGridDashedLine(10, 0f, 0f);
        leftYAxis.setGridColor(Color.parseColor("#EEEEEE"));
        // This uses the same zoom rule as showLineChart; here trendList holds only what an earlier
        // response left in it.
        if (trendList.size() >= 7) {
            trendLinechart.setScaleMinima(trendList.size() / 5 + 2, 1f);
        } else {
            trendLinechart.setScaleMinima(0.5f, 1f);
        }

    }

    /**
     * Adds a dashed target line: a weight target for index 0 and a body fat target for index 2.
     * Other metrics get none. For index 2, an empty targetTz after the stored fallback draws no
     * line.
     */
    private void addLimit(double max) {
        if (index == 0) {
            if (TextUtils.isEmpty(targetWeight)) {
                targetWeight = (String) SPUtils.get(getContext(), "targetWeight", "");
            }
            // There is no empty check here, unlike the body-fat branch. The label shows
            // targetWeight as text with weightUnit, while the line's height comes from
            // computeWeight2.
            float targetValue = UnitUtils.computeWeight2(targetWeight, weightUnit);
            Log.e(TAG, "addLimit: " + targetValue);
            //设置限制线
            LimitLine target = new LimitLine(targetValue, getString(R.string.target_title) + ":" + targetWeight + weightUnit);
            target.setLineColor(Color.parseColor("#0BE0B5"));
            target.setTextColor(Color.parseColor("#0BE0B5"));
            target.enableDashedLine(10, 5, 0);
            leftYAxis.addLimitLine(target);
        } else if (index == 2) {
            if (TextUtils.isEmpty(targetTz)) {
                targetTz = (String) SPUtils.get(getContext(), "targetTz", "");
            }
            // No goal known yet (none sent, none stored yet): no line.
            if (TextUtils.isEmpty(targetTz)) {
                return;
            }
            //限制线
            LimitLine toplimit = new LimitLine(Float.parseFloat(targetTz), getString(R.string.target_tz) + ":" + targetTz + "%");
            toplimit.setLineColor(Color.parseColor("#0BE0B5"));
            toplimit.setTextColor(Color.parseColor("#0BE0B5"));
            toplimit.enableDashedLine(10, 5, 0);
            leftYAxis.addLimitLine(toplimit);
        }
    }

    /**
     * 设置 LineChart 的填充 Drawable
     */
    public void setChartFillDrawable(Drawable drawable) {
        // The method only acts once data has been set, so it must run after setData. It changes
        // only the first data set, replacing its plain fill with the drawable.
        if (trendLinechart.getData() != null && trendLinechart.getData().getDataSetCount() > 0) {
            Log.e(TAG, "setChartFillDrawable:  执行了");
            LineDataSet lineDataSet = (LineDataSet) trendLinechart.getData().getDataSetByIndex(0);
            lineDataSet.setDrawFilled(true);
            lineDataSet.setFillDrawable(drawable);
        }
    }

    /**
     * 初始化LineDataSet
     *
     * @param lineDataSet 每个LineDataSet代表一类Y的值
     * @param color       当前数据集合的颜色
     * @param mode        LineDataSet的模型 Mode.CUBIC_BEZIER当成立方曲线展示
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(Color.parseColor("#0BE0B5"));
        lineDataSet.setLineWidth(2f);
        //设置小圆点的大小
        lineDataSet.setCircleRadius(8f);
        //设置小圆点是空心
        lineDataSet.setDrawCircleHole(true);
        //设置Y坐标值的字的大小
        lineDataSet.setValueTextSize(10f);
        //设置是否画填充区域
        lineDataSet.setDrawFilled(true);
        //设置图例线宽
        lineDataSet.setFormLineWidth(1f);
        //设置底部标签线形的大小
        lineDataSet.setFormSize(15.f);
        // A null mode falls back to the cubic Bezier line; showLineChart passes that mode
        // explicitly anyway.
        if (mode == null) {
            //设置线模型为 贝塞尔曲线
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
        //设置点击时的高亮点颜色
        lineDataSet.setHighLightColor(Color.parseColor("#0BE0B5"));
        //启用高亮
        lineDataSet.setHighlightEnabled(true);
        //设置高亮线宽度
        lineDataSet.setHighlightLineWidth(1f);
        //设置高亮线虚线样式
        lineDataSet.enableDashedHighlightLine(10, 5, 0);
        //不绘制水平高亮线
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        //绘制垂直高亮线
        lineDataSet.setDrawVerticalHighlightIndicator(true);
        //设置是否绘有点中间的空心
        lineDataSet.setDrawCircleHole(true);
        //设置拐点中间空心部分颜色
        lineDataSet.setCircleHoleColor(Color.parseColor("#ffffff"));
        //设置拐点中间小空心的大小
        lineDataSet.setCircleHoleRadius(4f);
        //设置是否显示坐标点的值
        lineDataSet.setDrawValues(false);
        //设置坐标点的值的格式
        lineDataSet.setValueFormatter(new ValueFormatter() {
            // The formatter is used only if value labels are turned on, which setDrawValues(false)
            // prevents. It would print the float as Java does, for example "65.5".
            @Override
            public String getFormattedValue(float value) {
                return String.valueOf(value);
            }
        });
    }

    public void showLineChart(List<TrendBean.DataBean> dataList) {
        List<Entry> list = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            // x is the record's position in the list, so the IndexAxisValueFormatter set in
            // getTrend maps x = i to date[i]. A y content that is not numeric throws.
            list.add(new Entry((float) i, Float.parseFloat(String.valueOf(dataList.get(i).getContent()))));
        }
        if (list.size() == 0) {
            // An empty list clears the chart, which leaves no data to draw.
            trendLinechart.clear();
        } else {
            LineDataSet lineDataSet = new LineDataSet(list, "");

            //设置他的一些属性
            initLineDataSet(lineDataSet, Color.parseColor("#0BE0B5"), LineDataSet.Mode.CUBIC_BEZIER);

            LineData lineData = new LineData(lineDataSet);
            trendLinechart.setData(lineData);
            //设置最小缩放
            if (trendList.size() >= 7) {
                trendLinechart.setScaleMinima(trendList.size() / 5 + 2, 1f);
            } else {
                trendLinechart.setScaleMinima(0.5f, 1f);
            }
            if(trendList.size()>0){
                // Scrolls so that the last record in the list is in view.
                trendLinechart.moveViewToX(trendList.size()-1);
            }
            //设置渐变图片
            setChartFillDrawable(getContext().getResources().getDrawable(R.drawable.fade_blue));
            trendLinechart.postInvalidate();
        }
    }

    @Override
    public void getTrend(TrendBean trendBean) {
        progressDissmiss();
        trendList.clear();
        // A failed meta or null data leaves the list empty, so the summary shows "-" and the chart
        // is cleared.
        if (trendBean.getMeta().isSuccess() && trendBean.getData() != null) {
            if (trendBean.getData().size() > 0) {
                trendList.addAll(trendBean.getData());
            }
        }
        for (int i = 0; i < trendList.size(); i++) {
            // Values containing ":" are rewritten in place by UnitUtils.stlb2St before any
            // parsing, since Double.parseDouble would reject the colon.
            if (String.valueOf(trendList.get(i).getContent()).contains(":")) {
                trendList.get(i).setContent(UnitUtils.stlb2St((String) trendList.get(i).getContent()));
            }
        }
        String date[] = new String[trendList.size()];
        // max and min start from the first record rather than 0, so the range reflects the data
        // alone. For 70.2, 68.5 and 71.0 they end at 71.0 and 68.5. They stay 0 for an empty list,
        // but the summary then shows "-".
        double max = 0;
        double min = 0;
        if (trendList.size() > 0) {
            //设置最值
            max = Double.parseDouble(String.valueOf(trendList.get(0).getContent()));
            min = Double.parseDouble(String.valueOf(trendList.get(0).getContent()));
        }
        try {
            for (int i = 0; i < trendList.size(); i++) {
                if (max < Double.parseDouble(String.valueOf(trendList.get(i).getContent()))) {
                    max = Double.parseDouble(String.valueOf(trendList.get(i).getContent()));
                }
                if (min > Double.parseDouble(String.valueOf(trendList.get(i).getContent()))) {
                    min = Double.parseDouble(String.valueOf(trendList.get(i).getContent()));
                }
                // With position 0, each date becomes a weekday name from weeks; every other period
                // shows the raw measuredate string.
                if (position == 0) {
                    //获取日期转周标
                    int week = DateUtil.todayWeek(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(trendList.get(i).getMeasuredate()));
                    date[i] = weeks[week - 1];
                } else {
                    date[i] = trendList.get(i).getMeasuredate();
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (trendList.size() > 0) {
            // The day count includes both ends: a range for which getDays returns 6 shows 7.
            trendTotalDay.setText("" + (DateUtil.getDays(startTime, endTime) + 1));
            trendTotalNum.setText("" + trendList.size());
            trendTotalMax.setText(max + unit[index]);
            trendTotalMin.setText(min + unit[index]);
        } else {
            trendTotalDay.setText("-");
            trendTotalNum.setText("-");
            trendTotalMax.setText("-");
            trendTotalMin.setText("-");
        }
        // Old target lines are removed first; otherwise each response would add another one.
        leftYAxis.removeAllLimitLines();
        addLimit(max);
        // A new formatter holds this response's labels, in the same order as the entries
        // showLineChart creates.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(date));
        showLineChart(trendList);
    }

    @Override
    public void showError(int action, Throwable e) {
        // A failure only hides the progress indicator; the chart and summary keep their previous
        // contents.
        progressDissmiss();
    }

    @Override
    public void complete(int type) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in initView, so the bus stops delivering events to
        // this fragment.
        EventBusUtils.unregister(this);
    }
}
