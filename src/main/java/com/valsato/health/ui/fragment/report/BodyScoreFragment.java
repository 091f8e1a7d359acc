/*
 * Shows the average body score for a week or month, with a coloured ring and a sentence built from
 * the average, highest, lowest and difference values. When the view is set up, or refreshData gets
 * two dates, it asks ReportPresenter for report kind 2 and shows a progress indicator. getReport
 * hides the indicator, passes the raw reply to the ReportCallBack under index 1, and fills the
 * views. Errors only hide the indicator and log the message.
 */
package com.valsato.health.ui.fragment.report;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.valsato.health.R;
import com.valsato.health.base.BaseFragment;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.ReportBean;
import com.valsato.health.callback.ReportCallBack;
import com.valsato.health.contract.ReportContract;
import com.valsato.health.customview.BodyScoreView;
import com.valsato.health.presenter.ReportPresenter;

/**
 * 身体得分
 */

public class BodyScoreFragment extends BaseFragment<ReportPresenter> implements ReportContract.View {

    @Bind(R.id.number_text)
    TextView numberText;
    @Bind(R.id.score_view)
    BodyScoreView scoreView;
    @Bind(R.id.score_text)
    View scoreText;
    @Bind(R.id.score_num)
    TextView scoreNum;
    @Bind(R.id.score_value_text)
    TextView scoreValueText;

    private String beginDate;
    private String endDate;
    private String id;
    private ReportCallBack reportCallBack;

    /**
     * 1 selects the week wording; any other value, including the default 0, selects the month
     * wording.
     */
    private int isWeek;

    /**
     * The system uses this constructor when it recreates the fragment. The dates then stay null,
     * so initView sends no request, and isWeek is 0 (the month wording) unless setWeek gives it.
     */
    public BodyScoreFragment() {
    }

    /**
     * id goes with every request, and reportCallBack, when not null, receives each successful
     * reply.
     */
    public BodyScoreFragment(String beginDate, String endDate, String id, ReportCallBack reportCallBack, int isWeek) {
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
        return R.layout.fragment_body_score;
    }


    @Override
    protected void initView() {
        // The request is sent before the progress indicator is shown; getReport and showError both
        // dismiss it.
        if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)) {
            presenter.getReport(beginDate, endDate, id, String.valueOf(2));
            progressShow();
        }
    }

    /**
     * The new dates serve this request only; the stored beginDate and endDate keep their earlier
     * values.
     */
    public void refreshData(String beginDate, String endDate) {
        if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)) {
            presenter.getReport(beginDate, endDate, id, String.valueOf(2));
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
        // Nothing is shown unless the reply, its meta and its data are all present and meta
        // reports success.
        if (null != baseBean && null != baseBean.getMeta() && baseBean.getMeta().isSuccess() && null != baseBean.getData()) {
            // The untyped data is written to JSON and read back as a ReportBean to get typed
            // fields.
            String json = new Gson().toJson(baseBean.getData());
            Log.e(TAG, "getReport: " + json);
            ReportBean bean = new Gson().fromJson(json, ReportBean.class);
            if (null != reportCallBack) {
                reportCallBack.sendReport(1, baseBean);
            }
            scoreNum.setText(String.valueOf(bean.getAvg_score()));
            String textResume = "";
            // Example: an average of 60 takes this branch, with body_score and the green shades.
            // An average of 59 takes the else branch, with body_score2 and the orange shades.
            if (bean.getAvg_score() >= 60) {
                if (isWeek == 1) {
                    textResume = getString(R.string.week_string) + getString(R.string.body_score);
                } else {
                    textResume = getString(R.string.month_string) + getString(R.string.body_score);
                }
                // Each placeholder word in the string resource is replaced by its value wrapped in
                // a font tag, which Html.fromHtml then renders in colour.
                textResume = textResume.replace("avg_score", "<font color='#0BE0B5'>" + bean.getAvg_score() + "</font>");
                textResume = textResume.replace("max_score", "<font color='#0BE0B5'>" + bean.getMax_score() + "</font>");
                textResume = textResume.replace("min_score", "<font color='#0BE0B5'>" + bean.getMin_score() + "</font>");
                textResume = textResume.replace("difference", "<font color='#0BE0B5'>" + bean.getDifference() + "</font>");
                // Three shades, from light to dark, go to BodyScoreView for the ring; the score
                // number uses the last of them.
                int[] colors = {Color.parseColor("#B0FAEB"), Color.parseColor("#6FF0D6"), Color.parseColor("#0BE0B5")};
                scoreNum.setTextColor(Color.parseColor("#0BE0B5"));
                scoreView.setColors(colors);
            } else {
                if (isWeek == 1) {
                    textResume = getString(R.string.week_string) + getString(R.string.body_score2);
                } else {
                    textResume = getString(R.string.month_string) + getString(R.string.body_score2);
                }
                textResume = textResume.replace("avg_score", "<font color='#F98548'>" + bean.getAvg_score() + "</font>");
                textResume = textResume.replace("max_score", "<font color='#F98548'>" + bean.getMax_score() + "</font>");
                textResume = textResume.replace("min_score", "<font color='#F98548'>" + bean.getMin_score() + "</font>");
                textResume = textResume.replace("difference", "<font color='#F98548'>" + bean.getDifference() + "</font>");
                int[] colors = {Color.parseColor("#F6BE46"), Color.parseColor("#F9A648"), Color.parseColor("#F98048")};
                scoreNum.setTextColor(Color.parseColor("#F98548"));
                scoreView.setColors(colors);
            }
            scoreValueText.setText(Html.fromHtml(textResume));
        }
    }

    @Override
    public void showError(int reqCode, Throwable e) {
        // Only logs and hides the indicator; the views keep whatever they last showed.
        progressDissmiss();
        Log.e(TAG, "showError: " + e.getMessage());
    }

    @Override
    public void complete(int reqCode) {

    }
}
