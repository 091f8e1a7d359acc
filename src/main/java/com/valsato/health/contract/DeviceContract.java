package com.valsato.health.contract;

import com.valsato.health.base.BaseContract;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.MeasureBean;

import okhttp3.RequestBody;

/**
 * Device measures: paged listing, deletion, reporting, and fitting of fat or weight data.
 */
public interface DeviceContract extends BaseContract {

    interface View extends BaseView {

        void getMeasures(MeasureBean measureBean);

        void reporting(BaseBean baseBean);

    }

    interface Presenter {

        /**
         * page, pageSize and memberId are plain ints; the matching View method receives one
         * MeasureBean.
         */
        void getMeasures(int page, int pageSize, int memberId);

        void deleteMeasures(int id);

        void reportingData(RequestBody body);

        void reporting(RequestBody body);

        /**
         * fitFat and fitWeight take the same arguments, the Fitbit user id and a prepared request
         * body.
         */
        void fitFat(String fitbitUserId, RequestBody body);

        void fitWeight(String fitbitUserId, RequestBody body);

    }

}
