/*
 * Binds the staff manager view to a presenter with no behaviour of its own; only the view goes to
 * BasePresenter.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.soldaro.minshbusinessvisitor.contract.StaffManagerContract;

public class StaffManagerPresenter extends BasePresenter<StaffManagerContract.View> implements StaffManagerContract.Presenter {


    public StaffManagerPresenter(StaffManagerContract.View view) {
        super(view);
    }
}
