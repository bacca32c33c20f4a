/*
 * MVP contract for capture records. It declares the same presenter and view signatures as
 * ArrivedStoreMindContract: a store list request, and a paged capture query filtered by type,
 * store and a time range.
 */
package com.soldaro.minshbusinessvisitor.contract;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

import com.soldaro.minshbusinessvisitor.bean.Store;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;

import java.util.List;

public interface CaptureRecordContract {

    interface Presenter extends IPresenter {

        void doGetStoreList();

        void doQueryCapture(int type, int storeId, long startTime, long endTime, int page);
    }

    interface View extends IView {

        void hideLoading();

        void showLoading(String loadingText);

        void showStoreList(List<Store> storeBeans);

        void updateData(List<Capture> captureBeans);
    }
}
