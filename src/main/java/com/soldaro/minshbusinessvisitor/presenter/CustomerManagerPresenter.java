/*
 * Connects a CustomerManagerContract.View to BasePresenter and adds no behaviour beyond passing
 * the view to the superclass constructor.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.soldaro.minshbusinessvisitor.contract.CustomerManagerContract;

public class CustomerManagerPresenter extends BasePresenter<CustomerManagerContract.View>
        implements CustomerManagerContract.Presenter {

    public CustomerManagerPresenter(CustomerManagerContract.View view) {
        super(view);
    }
}
