package com.soldaro.minshbusinessvisitor.contract;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

import com.soldaro.minshbusinessvisitor.bean.StaticsBean;
import com.soldaro.minshbusinessvisitor.bean.Store;
import com.soldaro.minshbusinessvisitor.bean.chart.GapPieChartBean;
import com.soldaro.minshbusinessvisitor.bean.chart.LineChartBean;
import com.soldaro.minshbusinessvisitor.bean.chart.MutiLineItem;
import com.soldaro.minshbusinessvisitor.bean.chart.ScrewViewBean;

import java.util.List;

/**
 * MVP contract for the statistics dashboard. The presenter loads data for a StaticsBean plus an
 * int type, initial counts and the store list. The view receives ready-built chart beans: screw,
 * gap pie, line and multi-line.
 */
public interface ChartStaticsContract {

    /**
     * DATE_DAY and DAY_HOUR share 1001 and 1002 with ShareConfig.CUSTOMER_COUNT and CUSTOMER_AGE,
     * so only compare them within their own group.
     */
    int DATE_DAY = 1001;
    int DAY_HOUR = 1002;

    /**
     * Statistic kinds numbered from 0.
     */
    int STATICS_SEX = 0;
    int STATICS_NEW_OLD = 1;
    int STATICS_VIP = 2;


    interface Presenter extends IPresenter {

        void doGetStaticsData(StaticsBean staticsBean, int type);

        void doInitStaticsCount();

        void doGetStoreList();
    }

    interface View extends IView {

        void showLoading(String loadingText);

        void hideLoading();

        void showCustomerCount(int count,int customerType);

        void showCustomerAge(List<ScrewViewBean> list);

        void showCustomerType(List<GapPieChartBean> list,int type);

        void showCustomerStayTime(List<LineChartBean> list);

        void showPersonTypeChart(List<ScrewViewBean> list);

        void showMutiLineChart(List<MutiLineItem> list,int type);

        void showStoreList(List<Store> storeList);
    }
}
