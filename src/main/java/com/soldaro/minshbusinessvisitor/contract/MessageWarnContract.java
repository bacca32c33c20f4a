/*
 * Declares the presenter/view pair for message alerts. Each presenter request carries a type, and
 * the view gets back that type with a list of captures or device change logs. The view also has
 * red-dot markers and refresh and load completion flags.
 */
package com.soldaro.minshbusinessvisitor.contract;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

import com.soldaro.minshbusinessvisitor.bean.PushDeviceBean;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;

import java.util.List;

public interface MessageWarnContract {
    interface Presenter extends IPresenter {
        void faceCaptureMind(int type);

        void deviceMessageMind(int type);
    }

    interface View extends IView {
        void showDeviceLogRedDot();

        void showCaptureMind(List<Capture> captureList, int type);

        void showCaptureRedDot();

        /**
         * The success flag lets the view end a pull-to-refresh or a load-more, whichever started,
         * and show the outcome.
         */
        void refreshFinish(boolean success);

        void loadFinish(boolean success);

        void showDeviceChangeLog(List<PushDeviceBean> pushDeviceBeanList, int type);

        void showLoading(String msg);

        void hideLoading();
    }
}
