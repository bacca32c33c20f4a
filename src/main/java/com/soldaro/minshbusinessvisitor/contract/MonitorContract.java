/*
 * Declares the monitor screen's presenter/view pair. The presenter queries customers by type, time
 * range and offset and answers through updateData. Photo capture and album picking go through
 * startCapture, and their activity results come back to dealOnActivityResult. Face search results
 * go to face1vnSearch.
 */
package com.soldaro.minshbusinessvisitor.contract;

import android.app.Activity;
import android.content.Intent;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

import com.soldaro.minshbusinessvisitor.bean.FaceSearchBean;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;

import java.util.List;

public interface MonitorContract {

    /**
     * REQUEST_CAPTURE and REQUEST_ALBUM are distinct request codes, so a result arriving in
     * dealOnActivityResult can be told apart by its requestCode.
     */
    int REQUEST_CAPTURE = 1;
    int REQUEST_ALBUM = 2;

    interface Presenter extends IPresenter {
        void queryCustomer(int customerType, long startTime, long endTime, int offset);

        void capturePhoto();

        void choiceAlbum();

        /**
         * Takes the Activity so the implementer can act on the result with a live Activity in
         * hand.
         */
        void dealOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity);

    }

    interface View extends IView {
        void updateData(int customerType, List<Capture> captureList);

        void showLoading(String msg);

        void hideLoading();

        void startCapture(Intent it, int type);

        void face1vnSearch(List<FaceSearchBean> searchBeanList);
    }
}
