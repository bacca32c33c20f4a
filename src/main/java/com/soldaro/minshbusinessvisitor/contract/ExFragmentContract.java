/*
 * MVP contract for the exception list. A paged query filtered by type, store and time range
 * returns PushDeviceBean entries through updateData.
 */
package com.soldaro.minshbusinessvisitor.contract;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

import com.soldaro.minshbusinessvisitor.bean.PushDeviceBean;
import com.soldaro.minshbusinessvisitor.bean.Store;

import java.util.List;

public interface ExFragmentContract {

    interface Presenter extends IPresenter{

        void doGetStoreList();

        void doQueryException(int type,int storeId,long startTime,long endTime,int nowPage);
    }

    interface View extends IView{

        void hideLoading();

        void showLoading(String loadingText);

        void showStoreList(List<Store> storeBeans);

        void updateData(List<PushDeviceBean> exceptionBeans);
    }
}
