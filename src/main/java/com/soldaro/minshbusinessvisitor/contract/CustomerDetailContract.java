/*
 * MVP contract for a person's detail page: loading the profile and paged capture records, removing
 * the person from the blacklist, and marking a capture as abandoned.
 */
package com.soldaro.minshbusinessvisitor.contract;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

import com.soldaro.minshbusinessvisitor.bean.Person;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;

import java.util.List;

public interface CustomerDetailContract {

    interface Presenter extends IPresenter{

        void doGetCustomerInfo(int customerId);

        /**
         * Captures come back through updateRecentlyData or updateLatestData.
         */
        void doGetPersonCaptureRecord(int customerId,int type,int offset);

        void doRemoveBlackList(int customerId);

        /**
         * The list position travels from this request to changeCaptureList, together with the
         * abandoned state and a flag telling the recent list from the latest one.
         */
        void doAbandonCapture(int captureId,boolean handleFlag,int position);
    }

    interface View extends IView{

        void showLoading(String loadingText);

        void hideLoading();

        void refreshInfo(Person retObj);

        void removeBlackList();

        void updateRecentlyData(List<Capture> captureList);

        void updateLatestData(List<Capture> captureList);

        void changeCaptureList(boolean isAbandoned,boolean isRecent,int position);
    }
}
