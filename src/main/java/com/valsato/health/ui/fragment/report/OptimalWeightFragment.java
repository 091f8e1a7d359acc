/*
 * Shows the date of the best weight in a period, that weight in the user's unit, and a sentence
 * comparing it with the target. It reads the weight unit from SPUtils when the view is set up,
 * then asks ReportPresenter for report kind 3 if both dates are set; refreshData repeats the
 * request with new dates. getReport hides the progress indicator, passes the raw reply to the
 * ReportCallBack under index 2, and fills the views.
 */
package com.valsato.health.ui.fragment.report;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.valsato.health.R;
import com.valsato.health.base.BaseFragment;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.ReportBean;
import com.valsato.health.callback.ReportCallBack;
import com.valsato.health.contract.ReportContract;
import com.valsato.health.presenter.ReportPresenter;
import com.valsato.health.utils.SPUtils;

/**
 * 最佳体重
 */

public class OptimalWeightFragment extends BaseFragment<ReportPresenter> implements ReportContract.View {

    @Bind(R.id.number_text)
    TextView numberText;
    @Bind(R.id.optimal_time)
    TextView optimalTime;
    @Bind(R.id.optimal_weight)
    TextView optimalWeight;
    @Bind(R.id.optimal_text)
    TextView optimalText;
    /**
     * The weight unit suffix, read in initView; every weight shown is a report value with this
     * string appended.
     */
    private String unit;
    private String beginDate;
    private String endDate;
    private String id;
    private ReportCallBack reportCallBack;
    /**
     * 1 selects the week wording; any other value selects the month wording.
     */
    private int isWeek;

    public OptimalWeightFragment() {
    }

    public OptimalWeightFragment(String beginDate, String endDate, String id, ReportCallBack reportCallBack, int isWeek) {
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
    protected int getLayoutId() {
        return R.layout.fragment_optimal_weight;
    }

    @Override
    protected void initView() {
        // The unit is read before any request is sent, so getReport can append it; it is read even
        // when the dates are empty.
        unit = SPUtils.getWeightUnit(getContext());
        if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)) {
            presenter.getReport(beginDate, endDate, id, String.valueOf(3));
            progressShow();
        }
    }

    public void refreshData(String beginDate, String endDate) {
        // Uses the given dates for this request only; the stored fields are left unchanged.
        if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)) {
            presenter.getReport(beginDate, endDate, id, String.valueOf(3));
            progressShow();
        }
    }

    @Override
    protected ReportPresenter getPresenter() {
        return new ReportPresenter();
    }

    @Override
    public void getReport(BaseBean baseBean) {
        progressDissmiss();
        if (null != baseBean && null != baseBean.getMeta() && baseBean.getMeta().isSuccess() && null != baseBean.getData()) {
            String json = new Gson().toJson(baseBean.getData());
            Log.e(TAG, "getReport: " + json);
            ReportBean bean = new Gson().fromJson(json, ReportBean.class);
            if (null != reportCallBack) {
                reportCallBack.sendReport(2, baseBean);
            }
            optimalTime.setText(bean.getMdate());
            // The unit follows the number directly, with no space between them.
            optimalWeight.setText(bean.getWeight() + unit);
            String textResume = "";
            if (isWeek == 1) {
                textResume = getString(R.string.week_string) + getString(R.string.optimal_text);
            } else {
                textResume = getString(R.string.month_string) + getString(R.string.optimal_text);
            }
            // Each value gets its own colour, and the weight, target and difference all carry the
            // unit.
            textResume = textResume.replace("mdate", "<font color='#0BE0B5'>" + bean.getMdate() + "</font>");
            textResume = textResume.replace("todayWeightAndUnit", "<font color='#0BE0B5'>" + bean.getWeight() + unit + "</font>");
            textResume = textResume.replace("targetWeightAndUnit", "<font color='#FCA83A'>" + bean.getTarget() + unit + "</font>");
            textResume = textResume.replace("_difference", "<font color='#FC666D'>" + bean.getDifference() + unit + "</font>");
            optimalText.setText(Html.fromHtml(textResume));
        }
    }

    @Override
    public void showError(int reqCode, Throwable e) {
        // Only hides the progress indicator; the views keep whatever they last showed.
        progressDissmiss();
    }

    @Override
    public void complete(int reqCode) {
    }
}
