/*
 * MVP contract for the blacklist screen. The presenter loads persons one page at a time, and the
 * view receives each page through showBlackList.
 */
package com.soldaro.minshbusinessvisitor.contract;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

import com.soldaro.minshbusinessvisitor.bean.Person;

import java.util.List;

/**
 * 黑名单管理
 */

public interface BlackListManagerContract {

    interface Presenter extends IPresenter{

        void doQueryBlackList(int page);
    }

    interface View extends IView{

        void showLoading(String loadingText);

        void hideLoading();

        void showBlackList(List<Person> persons);

        /**
         * Separate from hideLoading; marks the end of a refresh.
         */
        void refreshFinish();
    }
}
