/*
 * Drives a device-edit screen: it submits a device's fields as one update request and fetches the
 * store list for the view to display. Each request goes through an ApiManager callback that
 * reports to the view only while isViewActive holds. A loading text is shown before each request
 * and hidden in onResponse.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.soldaro.minshbusinessvisitor.bean.Device;
import com.soldaro.minshbusinessvisitor.bean.Store;
import com.soldaro.minshbusinessvisitor.contract.EditDeviceContract;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;

import java.util.List;

public class EditDevicePresenter extends BasePresenter<EditDeviceContract.View> implements EditDeviceContract.Presenter {


    public EditDevicePresenter(EditDeviceContract.View view) {
        super(view);
    }

    /**
     * device must be non-null, since its getters run before the request is built. The loading text
     * is skipped for an inactive view, but the update is still sent.
     */
    @Override
    public void doUpdateDevice(Device device) {
        if (isViewActive()) {
            getView().showLoading("正在修改设备信息...");
        }
        // Six fields are unpacked from the Device in the order device_update takes them: store id,
        // device id, serial, name, properties and location type.
        ApiManager.device_update(device.getCustomerStoreId(),
                device.getId(),
                device.getDeviceSerial(),
                device.getName(),
                device.getProperties(),
                device.getLocationType(),
                new API.DefaultCallback() {
                    @Override
                    public void onSuccess() {
                        if (isViewActive()) {
                            getView().updateSuccess();
                        }
                    }

                    @Override
                    public void onResponse() {
                        if (isViewActive()) {
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onFailed(String message, @Nullable Throwable throwable) {
                        if (isViewActive()) {
                            getView().show_message("获取失败:" + message);
                        }
                    }
                });
    }

    @Override
    public void doGetStoreList() {
        if (isViewActive()) {
            getView().showLoading("正在获取店铺列表...");
        }
        // An empty QueryParms adds no filter, order or paging. The list from onSuccess goes to
        // showStoreList as received.
        ApiManager.store_query(new QueryParms(), new API.StoreQueryCallback() {
            @Override
            public void onSuccess(List<Store> list) {
                if (isViewActive()) {
                    getView().showStoreList(list);
                }
            }

            @Override
            public void onResponse() {
                if (isViewActive()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailed(String message, @Nullable Throwable throwable) {
                if (isViewActive()) {
                    getView().show_message("获取失败:" + message);
                }
            }
        });
    }

    public void deleteDevice() {

    }
}
