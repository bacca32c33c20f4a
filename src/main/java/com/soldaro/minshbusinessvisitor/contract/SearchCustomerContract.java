/*
 * Declares the customer search presenter/view pair. Searches are paged by offset and filtered by
 * keyword and type, and results go to refreshRecyclerList with a total count. Photo capture and
 * album picking follow the same startCapture and dealOnActivityResult path as the monitor screen,
 * and face matches go to face1vnSearch.
 */
package com.soldaro.minshbusinessvisitor.contract;

import android.app.Activity;
import android.content.Intent;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

import com.soldaro.minshbusinessvisitor.bean.FaceSearchBean;
import com.soldaro.minshbusinessvisitor.bean.Person;

import java.util.List;

public interface SearchCustomerContract {

    interface Presenter extends IPresenter {
        /**
         * 搜索运营商
         *
         * @param keyword 关键字
         * @param offset  第几页
         */
        void doSearchCustomer(int offset,String keyword, int type);

        /**
         * 拍照
         */
        void capturePhoto();

        /**
         * Counterpart of capturePhoto that picks an existing image instead of taking a new one.
         */
        void choiceAlbum();

        void dealOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity);
    }

    interface View extends IView {
        /**
         * The total lets the view compare how many rows it holds against the full result size when
         * paging.
         */
        void refreshRecyclerList(List<Person> persons, int total);

        void loadFinish();

        void showLoading(String msg);

        void hideLoading();

        void startCapture(Intent it, int type);

        void face1vnSearch(List<FaceSearchBean> searchBeanList);
    }
}
