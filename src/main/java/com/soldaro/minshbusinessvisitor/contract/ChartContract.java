/*
 * MVP contract for visitor statistics charts. The presenter issues three kinds of statistics
 * request, each narrowed by time unit, time range or condition and by distinct flags. Results
 * reach the view either as a count or as a list of DataUnitsBean per dimension: person type, age
 * and gender.
 */
package com.soldaro.minshbusinessvisitor.contract;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

import com.soldaro.minshbusinessvisitor.http.response.ResultStaticsResponse;

import java.util.List;

public interface ChartContract {

    interface Presenter extends IPresenter{

        /**
         * Each boolean asks for results split by one dimension. status is passed as an int code.
         */
        void staticAllPerson(String timeUnit,boolean isDistinctByPersonType, boolean isDistinctByGender, boolean isDistinctByAge,
                                      boolean isDistinctByPersonId,String timeCondition,int status);

        void personTypeStatics(String timeUnit ,long startTime,long endTime,boolean distinctPersonType);

        void staticsDistinctAgeOrGender(String timeUnit ,long startTime,long endTime,boolean isDistinctByGender,boolean isDistinctByAge);
    }

    interface View extends IView{

        void showLoading(String loadingText);

        void hideLoading();

        /**
         * nowIndex is passed back with the count.
         */
        void staticsPersonCount(int count,int nowIndex);

        void initStaticsPersonType(List<ResultStaticsResponse.ResultBean.DataUnitsBean> personType);

        void initStaticsByAge(List<ResultStaticsResponse.ResultBean.DataUnitsBean> byAge);

        void initStaticsByGender(List<ResultStaticsResponse.ResultBean.DataUnitsBean> byGender);
    }
}
