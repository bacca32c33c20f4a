/*
 * Shows the staff editing layout on a BaseActivity; initView is empty, so the screen wires no
 * listeners and loads no data.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.os.Bundle;

import cn.soldaro.soldaro_app_base.base.BaseActivity;

import com.soldaro.minshbusinessvisitor.R;

public class EditStaffActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_staff);
        initView();
    }

    private void initView() {
    }
}
