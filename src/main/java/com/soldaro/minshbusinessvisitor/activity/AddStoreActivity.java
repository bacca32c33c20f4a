/*
 * Lets the user enter a new store's name, city, street and detailed address and sends it to the
 * presenter to be created. The save button copies the trimmed fields into one Store, checks that
 * none of them is blank, and then calls addStore. The presenter drives the loading dialog through
 * showLoading and hideLoading and calls addStoreSuccess, which closes the screen.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.mvp.PresenterActivity;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Store;
import com.soldaro.minshbusinessvisitor.contract.AddStoreContract;
import com.soldaro.minshbusinessvisitor.presenter.AddStorePresenter;

/**
 * 添加区域
 */
public class AddStoreActivity extends PresenterActivity<AddStoreContract.Presenter>
        implements AddStoreContract.View {

    private EditText ed_store_name;
    private EditText ed_city;
    private EditText ed_street;
    private EditText ed_detail_address;
    /**
     * Created once in initView and reused on every save tap, so a retry after a failed check
     * overwrites the same object.
     */
    private Store store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_store);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);
        initView();
    }

    @NonNull
    @Override
    protected AddStoreContract.Presenter onCreatePresenter() {
        return new AddStorePresenter(this);
    }

    private void initView() {
        store = new Store();
        // The listener reads the EditText fields only when it is tapped, so it can be registered
        // before those fields are looked up below.
        $(R.id.tv_update).setOnClickListener(v -> {
            store.setName(ed_store_name.getText().toString().trim());
            store.setAddress(ed_detail_address.getText().toString().trim());
            store.setCity(ed_city.getText().toString().trim());
            store.setStreet(ed_street.getText().toString().trim());
            store.setProvince(ed_city.getText().toString().trim());
            // The checks run after the Store is filled, so a blank field stops the request but
            // leaves the typed values on the object. The first empty field in this order decides
            // which message is shown.
            if (TextUtils.isEmpty(ed_store_name.getText().toString().trim())) {
                toast(getString(R.string.area_not_null));
                return;
            }
            if (TextUtils.isEmpty(ed_city.getText().toString().trim())) {
                toast(getString(R.string.area_not_null));
                return;
            }
            if (TextUtils.isEmpty(ed_detail_address.getText().toString().trim())) {
                toast(getString(R.string.address_not_null));
                return;
            }
            if (TextUtils.isEmpty(ed_street.getText().toString().trim())) {
                toast(getString(R.string.address_not_null));
                return;
            }
            getPresenter().addStore(store);
        });
        ed_store_name = $(R.id.ed_store_name);
        ed_city = $(R.id.ed_city);
        ed_street = $(R.id.ed_street);
        ed_detail_address = $(R.id.ed_detail_address);
        $(R.id.img_back).setOnClickListener(v -> finish());
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.add_area));
    }

    @Override
    public void showLoading(String title) {
        showLoadingDialog(title);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void addStoreSuccess() {
        // Leaving the screen is the only success feedback the user gets.
        finish();
    }
}
