/*
 * MVP contract for the arrived-visitor screen. The presenter loads the store list and queries
 * captures; each answer comes back through the View method taking the matching list type.
 */
package com.soldaro.minshbusinessvisitor.contract;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

import com.soldaro.minshbusinessvisitor.bean.Store;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;

import java.util.List;

/**
 *   已抵达店铺情况
 */

public interface ArrivedStoreMindContract {

    interface Presenter extends IPresenter{

        void doGetStoreList();

        /**
         * type, storeId, a start/end time pair as longs and a page number select one page of
         * captures, delivered through updateData.
         */
        void doQueryCapture(int type,int storeId,long startTime,long endTime,int page);
    }

    interface View extends IView{

        void hideLoading();

        void showLoading(String loadingText);

        void showStoreList(List<Store> storeBeans);

        void updateData(List<Capture> captureBeans);
    }
}
