/*
 * Edits a Store passed in the intent under "store". initView wires the form and the update button,
 * and showStoreInfo copies the store's name, city, street and address into the fields. A valid
 * update goes to the presenter's doUpdateStore, and updateSuccess closes the screen once the
 * presenter reports success.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.mvp.PresenterActivity;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Store;
import com.soldaro.minshbusinessvisitor.contract.EditStoreContract;
import com.soldaro.minshbusinessvisitor.presenter.EditStorePresenter;

public class EditStoreActivity extends PresenterActivity<EditStoreContract.Presenter> implements EditStoreContract.View {


    private EditText ed_store_name, ed_city, ed_street, ed_detail_address;
    private Store store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_store);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);
        store = getIntent().getParcelableExtra("store");
        initView();
        // Runs after initView because it writes into the EditTexts that initView looks up.
        showStoreInfo();
    }

    @NonNull
    @Override
    protected EditStoreContract.Presenter onCreatePresenter() {
        return new EditStorePresenter(this);
    }

    private void initView() {
        TextView tv_update = $(R.id.tv_update);
        // The listener is set before the EditTexts are looked up; this works because the lambda
        // reads those fields only when the button is clicked.
        tv_update.setOnClickListener(view -> {
            // The text is copied into store before validation, so a failed check still leaves the
            // edited values in the object.
            store.setName(ed_store_name.getText().toString().trim());
            store.setAddress(ed_detail_address.getText().toString().trim());
            store.setCity(ed_city.getText().toString().trim());
            store.setStreet(ed_street.getText().toString().trim());
            // Name and city are checked first, then detail address and street; each failure shows
            // its own toast and nothing is sent.
            if (!TextUtils.isEmpty(ed_store_name.getText().toString().trim()) && !TextUtils.isEmpty(ed_city.getText().toString().trim())) {
                if (!TextUtils.isEmpty(ed_detail_address.getText().toString().trim()) && !TextUtils.isEmpty(ed_street.getText().toString().trim())) {
                    getPresenter().doUpdateStore(store);
                } else {
                    toast(getString(R.string.address_not_null));
                }
            } else {
                toast(getString(R.string.area_not_null));
            }
        });
        ed_store_name = $(R.id.ed_store_name);
        ed_city = $(R.id.ed_city);
        ed_street = $(R.id.ed_street);
        ed_detail_address = $(R.id.ed_detail_address);
        ImageView img_back = $(R.id.img_back);
        img_back.setOnClickListener(view -> finish());

        TextView tv_title = $(R.id.tv_title);
        TextView tv_other = $(R.id.tv_other);
        tv_other.setVisibility(View.GONE);
        tv_title.setText(getString(R.string.ed_area));
        tv_other.setText(getString(R.string.delete));
        tv_other.setOnClickListener(v -> {

        });
    }

    private void showStoreInfo() {
        // Without a store, the fields keep whatever the layout defines.
        if (store != null) {
            ed_store_name.setText(store.getName());
            ed_city.setText(store.getCity());
            ed_street.setText(store.getStreet());
            ed_detail_address.setText(store.getAddress());
        }
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void updateSuccess() {
        finish();
    }
}
