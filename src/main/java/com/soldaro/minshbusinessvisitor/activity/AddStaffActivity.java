/*
 * Shows the add-staff screen: it inflates the layout, tints the status bar and sets the header
 * title, with no other input handling wired up.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.base.BaseActivity;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.minshbusinessvisitor.R;

public class AddStaffActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_staff);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);
        initView();
    }

    private void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.add_staff));
    }

    @Override
    public void onDestroy() {
        // Dismisses any loading dialog before the base class tears the activity down.
        hideLoadingDialog();
        super.onDestroy();
    }
}
