/*
 * MVP contract for one-to-one face comparison: the presenter sends two bitmaps to the server, and
 * the view receives either a Face1v1Result or an error message.
 */
package com.soldaro.minshbusinessvisitor.contract;

import android.graphics.Bitmap;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

import com.soldaro.minshbusinessvisitor.bean.Face1v1Result;

public interface Face1v1IdentifyContract {

    interface Presenter extends IPresenter {

        void face1v1CompareServer(Bitmap bitmap1,Bitmap bitmap2);
    }

    interface View extends IView{

        void showLoading(String loadingText);

        void hideLoading();

        void compareSuccess(Face1v1Result face1v1Result);

        void compareFailure(String errorMsg);
    }
}
