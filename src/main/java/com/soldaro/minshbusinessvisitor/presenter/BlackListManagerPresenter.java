/*
 * Fetches one page of persons whose type equals ShareConfig.BLACK_LIST and passes it to the view.
 * The loading and refresh state are ended in onResponse.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Person;
import com.soldaro.minshbusinessvisitor.config.ShareConfig;
import com.soldaro.minshbusinessvisitor.contract.BlackListManagerContract;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;

import java.util.List;

public class BlackListManagerPresenter extends BasePresenter<BlackListManagerContract.View> implements BlackListManagerContract.Presenter {

    public BlackListManagerPresenter(BlackListManagerContract.View view) {
        super(view);
    }

    @Override
    public void doQueryBlackList(int offset) {
        if (isViewActive()) {
            // The loading text is read through the view's own context rather than through
            // getContext().
            getView().showLoading(getView().context().getString(R.string.loading));
        }
        QueryParms queryParms = new QueryParms();
        queryParms.equal("type", ShareConfig.BLACK_LIST);
        // The page size is fixed at 50 here, independent of ConstantStr.limit; the offset comes
        // from the caller.
        queryParms.offset(offset).limit(50);
        ApiManager.person_query(true, false, queryParms,
                new API.PersonQueryCallback() {
                    @Override
                    public void onSuccess(List<Person> result, int total) {
                        if (isViewActive()) {
                            // An empty page shows a no-data message but is still passed to
                            // showBlackList, so the view receives the empty list as well.
                            if (result.size() == 0) {
                                getView().show_message("暂无数据");
                            }
                            getView().showBlackList(result);
                        }
                    }

                    @Override
                    public void onResponse() {
                        // Both the loading indicator and the refresh state are ended here, in the
                        // one callback that carries neither data nor an error.
                        if (isViewActive()) {
                            getView().hideLoading();
                            getView().refreshFinish();
                        }
                    }

                    @Override
                    public void onFailed(String message, @Nullable Throwable e) {
                        if (isViewActive()) {
                            getView().show_message("获取失败:" + message);
                        }
                    }
                });
    }
}
