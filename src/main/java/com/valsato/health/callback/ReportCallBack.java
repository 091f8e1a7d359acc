/*
 * Callback that hands over a BaseBean together with its list position.
 */
package com.valsato.health.callback;

import com.valsato.health.bean.BaseBean;

public interface ReportCallBack {

    void sendReport(int position, BaseBean baseBean);
}
