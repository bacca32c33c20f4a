/*
 * MVP contract for person management. It covers a paged person query filtered by type, store and
 * time range, the store list, and merging a list of persons into one.
 */
package com.soldaro.minshbusinessvisitor.contract;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

import com.soldaro.minshbusinessvisitor.bean.Person;
import com.soldaro.minshbusinessvisitor.bean.Store;

import java.util.List;

public interface CustomerManagerContract2 {

    interface Presenter extends IPresenter {

        void doQueryPerson(int type, int storeId, long startTime, long endTime, int page);

        void doGetStoreList();

        /**
         * The outcome reaches the view through mergeTips as a success flag plus a message.
         */
        void doMergePerson(List<Person> personBeans);
    }

    interface View extends IView{

        void showLoading(String loadingText);

        void hideLoading();

        void updateData(List<Person> personList);

        void showStoreList(List<Store> storeList);

        void mergeTips(boolean isSuccess,String tipMsg);
    }
}
