/*
 * Adds a person record with an avatar image. It unpacks the name, gender, birthday and a
 * properties map from the caller's map, encodes the properties, and sends them in one request
 * along with the image file and the person type.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.support.annotation.Nullable;
import android.util.Base64;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.google.gson.Gson;
import com.soldaro.minshbusinessvisitor.contract.AddVIPCustomerContract;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;

import java.io.File;
import java.util.Map;

public class AddVipCustomerPresenter extends BasePresenter<AddVIPCustomerContract.View> implements AddVIPCustomerContract.Presenter {

    public AddVipCustomerPresenter(AddVIPCustomerContract.View view) {
        super(view);
    }

    @Override
    public void doAddVipCustomer(Map<String, Object> vipCustomerMap, File avatarFile, int personType) {
        if (isViewActive()) {
            getView().showLoading("正在添加...");
        }
        // With a null map no request is sent and no callback runs.
        if (vipCustomerMap != null) {
            // The casts assume a String, an Integer and a Long under these keys. A different type
            // throws ClassCastException, while a missing key just yields null.
            String showName = (String) vipCustomerMap.get("name");   //显示名称
            Integer gender = (Integer) vipCustomerMap.get("gender");
            Long birthdayL = (Long) vipCustomerMap.get("birthday");
            Map map = (Map) vipCustomerMap.get("properties");
            // Stays an empty string when no properties map is given.
            String properties = "";
            if (map != null) {
                // 属性转为 JSON 后再做 Base64 编码
                Gson gson = new Gson();
                properties = gson.toJson(map);
                properties = new String(Base64.encode(properties.getBytes(), Base64.NO_WRAP));
            }

            ApiManager.person_add_with_image(showName, personType, gender, birthdayL, properties, avatarFile,
                    new API.DefaultCallback() {
                        @Override
                        public void onSuccess() {
                            if (isViewActive()) {
                                getView().show_message("添加成功!");
                                getView().addSuccess();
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
                                getView().show_message("添加失败:" + message);
                            }
                        }
                    });
        }
    }
}
