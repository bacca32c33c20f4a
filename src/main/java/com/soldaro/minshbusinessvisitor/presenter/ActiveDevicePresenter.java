/*
 * Backs a device activation view. It looks up a product name by id, loads a store list to pick
 * from, and runs a three-step chain: assign the device to a store, activate it, then update its
 * stored details. Each step is a separate ApiManager call, and the next step starts only from the
 * previous step's onSuccess, so a failure stops the chain and shows a message instead. Callbacks
 * arrive asynchronously, and every view call inside them runs only when isViewActive() returns
 * true.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.soldaro.minshbusinessvisitor.bean.Device;
import com.soldaro.minshbusinessvisitor.bean.Product;
import com.soldaro.minshbusinessvisitor.bean.Store;
import com.soldaro.minshbusinessvisitor.contract.ActiveDeviceContract;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;

import java.util.ArrayList;
import java.util.List;

public class ActiveDevicePresenter extends BasePresenter<ActiveDeviceContract.View> implements ActiveDeviceContract.Presenter {

    public ActiveDevicePresenter(ActiveDeviceContract.View view) {
        super(view);
    }

    @Override
    public void doQueryProductTypeById(int productEntityId) {
        // 按照 id 查询产品
        QueryParms queryParms = new QueryParms();
        // Filters by an equal condition on "id". The success path reads only the name of the first
        // product returned.
        queryParms.equal("id", productEntityId);
        ApiManager.product_query(queryParms, new API.ProductCallback() {
            @Override
            public void onSuccess(List<Product> productList) {
                // An empty result still arrives through onSuccess, so the no-product message is
                // shown here rather than in onFailed.
                if (productList.size() > 0) {
                    if (isViewActive()) {
                        getView().showDeviceInfo(productList.get(0).getName());
                    }
                } else {
                    if (isViewActive()) {
                        getView().show_message("暂无该产品");
                    }
                }
            }

            @Override
            public void onResponse() {
                if (isViewActive()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailed(String message, @Nullable Throwable e) {
                if (isViewActive()) {
                    getView().show_message("获取数据失败:" + message);
                }
            }
        });
    }

    /**
     * Starts the chain assign, activate, update. The Device argument is passed along and is used
     * only by the final update step.
     */
    @Override
    public void doAssignToCustomerStore(int customerStoreId, int deviceId, Device device) {
        ApiManager.device_assignToCustomerStore(customerStoreId, deviceId, new API.DefaultCallback() {
            @Override
            public void onSuccess() {
                // Activation starts only after the store assignment has succeeded.
                activeDevice(deviceId, device);
            }

            // Left empty because this step shows no loading indicator; the later update step shows
            // and hides its own.
            @Override
            public void onResponse() {

            }

            @Override
            public void onFailed(String message, @Nullable Throwable e) {
                if (isViewActive()) {
                    getView().show_message("分配店铺失败:" + message);
                }
            }
        });
    }

    /**
     * 激活设备接口
     *
     * @param deviceId 设备ID
     * @param device 设备属性
     */
    private void activeDevice(int deviceId, Device device) {
        ApiManager.device_activate(deviceId, new API.DefaultCallback() {
            @Override
            public void onSuccess() {
                if (isViewActive()) {
                    getView().show_message("激活成功");
                }
                // The success message is shown before the update request starts. The update runs
                // even when the view is no longer active, because only the view calls are guarded.
                doUpdateDevice(device);
            }

            @Override
            public void onResponse() {

            }

            @Override
            public void onFailed(String message, @Nullable Throwable e) {
                if (isViewActive()) {
                    getView().show_message("激活失败:" + message);
                }
            }
        });
    }

    @Override
    public void doGetStoreList() {
        if (isViewActive()) {
            getView().showLoading("正在获取店铺列表...");
        }
        ApiManager.store_query(new QueryParms(), new API.StoreQueryCallback() {
            @Override
            public void onSuccess(List<Store> storeList) {
                // Stores with a null or empty name are dropped first. The names array is then
                // built from the filtered list, so index i in the array matches storeLists.get(i);
                // e.g. three stores where the second has an empty name give a list and an array of
                // length two.
                if (isViewActive()) {
                    //防止出现无名店铺的情况
                    List<Store> storeLists = new ArrayList<>();
                    for (Store store : storeList) {
                        if (!TextUtils.isEmpty(store.getName())) {
                            storeLists.add(store);
                        }
                    }
                    String[] storeNameArray = new String[storeLists.size()];
                    for (int i = 0; i < storeLists.size(); i++) {
                        storeNameArray[i] = storeLists.get(i).getName();
                    }
                    getView().showStoreList(storeLists, storeNameArray);
                }
            }

            @Override
            public void onResponse() {
                if (isViewActive()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailed(String message, @Nullable Throwable e) {
                if (isViewActive()) {
                    getView().show_message("获取店铺失败:" + message);
                }
            }
        });
    }

    /**
     * 修改设备信息
     *
     * @param device 设备具体信息
     */
    private void doUpdateDevice(Device device) {
        // Shows its own loading text; hideLoading runs in this call's onResponse.
        if (isViewActive()) {
            getView().showLoading("正在修改设备信息...");
        }
        // The store id is read from the Device object, not from the customerStoreId passed to the
        // assign step, so callers must keep the two consistent.
        ApiManager.device_update(device.getCustomerStoreId(), device.getId(), device.getDeviceSerial(), device.getName(), device.getProperties(), device.getLocationType(),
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
                    public void onFailed(String message, @Nullable Throwable e) {
                        if (isViewActive()) {
                            getView().show_message("修改设备信息失败:" + message);
                        }
                    }
                });
    }

}
