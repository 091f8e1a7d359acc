/*
 * Shows a count for a week or month, with a sentence built from day figures in the report. It
 * requests report kind 1 from ReportPresenter when its view is set up, or when refreshData gets
 * two non-empty dates, and shows a progress indicator that getReport or showError hides. A
 * successful reply goes to the ReportCallBack under index 0 before the number and the coloured
 * sentence are filled in.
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

/**
 * 天数
 */

public class NumberFragment extends BaseFragment<ReportPresenter> implements ReportContract.View {

    @Bind(R.id.number_text)
    TextView numberText;
    @Bind(R.id.number_num)
    TextView numberNum;
    @Bind(R.id.number_text_view)
    TextView numberTextView;

    private String beginDate;
    private String endDate;
    private String id;
    private ReportCallBack reportCallBack;
    /**
     * 1 means week wording; anything else, including the 0 left by the empty constructor, means
     * month wording.
     */
    private int isWeek;

    public NumberFragment() {

    }

    public NumberFragment(String beginDate, String endDate, String id, ReportCallBack reportCallBack, int isWeek) {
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
        return R.layout.fragment_number;
    }

    @Override
    protected void initView() {
        if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)) {
            presenter.getReport(beginDate, endDate, id, String.valueOf(1));
            progressShow();
        }
    }

    /**
     * The new dates serve this request only; the stored beginDate and endDate are not updated.
     */
    public void refreshData(String beginDate, String endDate) {
        if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)) {
            presenter.getReport(beginDate, endDate, id, String.valueOf(1));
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
            // The untyped data is round-tripped through JSON so it can be read as a ReportBean.
            String json = new Gson().toJson(baseBean.getData());
            Log.e(TAG, "getReport: " + json);
            ReportBean bean = new Gson().fromJson(json, ReportBean.class);
            if (null!=reportCallBack){
                reportCallBack.sendReport(0,baseBean);
            }
            // The large number shows total, while the sentence uses days, maxdate and maxvalue.
            numberNum.setText(String.valueOf(bean.getTotal()));
            String textResume = "";
            if (isWeek == 1) {
                textResume = getString(R.string.week_string) + getString(R.string.number_text);
            } else {
                textResume = getString(R.string.month_string) + getString(R.string.number_text);
            }
            // "total" is filled from getDays and "_days" from getMaxvalue. Example: with days 5,
            // the word total in the resource becomes a green 5.
            textResume = textResume.replace("total", "<font color='#0BE0B5'>" + bean.getDays() + "</font>");
            textResume = textResume.replace("maxdate", "<font color='#0BE0B5'>" + bean.getMaxdate() + "</font>");
            textResume = textResume.replace("_days", "<font color='#0BE0B5'>" + bean.getMaxvalue() + "</font>");
            numberTextView.setText(Html.fromHtml(textResume));
        }
    }

    @Override
    public void showError(int reqCode, Throwable e) {
        // Only hides the indicator; nothing is logged and the views are left unchanged.
        progressDissmiss();
    }

    @Override
    public void complete(int reqCode) {

    }
}
