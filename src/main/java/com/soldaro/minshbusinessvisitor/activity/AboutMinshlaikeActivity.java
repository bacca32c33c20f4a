/*
 * Shows the about screen. It sets the layout and status bar color, fills the version label with a
 * prefix string followed by the version name from Apps.getVersionName, titles the page, and closes
 * when the back icon is tapped.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.base.BaseActivity;
import cn.soldaro.soldaro_app_base.util.Apps;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.minshbusinessvisitor.R;

/**
 * 关于界面
 */

public class AboutMinshlaikeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_minshlaike);
        //状态栏颜色
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);

        //设置版本号
        TextView tv_soldaro_version = findViewById(R.id.tv_soldaro_version);
        String version_num = Apps.getVersionName(this);
        // The two strings are joined with no separator; for example, prefix "V" and version "1.2"
        // give "V1.2".
        tv_soldaro_version.setText(String.format("%s%s", getString(R.string.version_num), version_num));

        ImageView img_back = findViewById(R.id.img_back);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.about_us));
        //退出页面
        img_back.setOnClickListener(v -> finish());
    }
}
