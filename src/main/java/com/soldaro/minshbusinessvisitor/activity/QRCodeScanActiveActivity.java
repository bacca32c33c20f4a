/*
 * Runs a scan-to-activate flow. QRCodeView reports each decoded text through qrcodeContent, which
 * passes it to the presenter's deviceIdQuery. The presenter's answers come back through two calls.
 * startActivated opens ActiveDeviceActivity with the Device as the "activeBean" extra and closes
 * this screen. goOnScan leaves the scanner on screen. Loading dialogs are shown and hidden when
 * the presenter asks for them.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.mvp.PresenterActivity;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Device;
import com.soldaro.minshbusinessvisitor.contract.QRcodeScanContract;
import com.soldaro.minshbusinessvisitor.presenter.QRcodeScanPresenter;
import com.soldaro.minshbusinessvisitor.qrcode.GetQRCodeContentListener;
import com.soldaro.minshbusinessvisitor.qrcode.QRCodeView;

/**
 * 二维码扫描，激活
 */

public class QRCodeScanActiveActivity extends PresenterActivity<QRcodeScanContract.Presenter>
        implements QRcodeScanContract.View, GetQRCodeContentListener {

    private QRCodeView qr_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scan_active);
        StatusBarCompat.setStatusBarColor(this, getResources()
                .getColor(R.color.statusBar),true);
        initView();
    }

    @NonNull
    @Override
    protected QRcodeScanContract.Presenter onCreatePresenter() {
        return new QRcodeScanPresenter(this);
    }

    private void initView() {
        ((TextView) $(R.id.tv_title)).setText(getString(R.string.scanner_activate));
        $(R.id.img_back).setOnClickListener(view -> finish());
        qr_view = findViewById(R.id.qr_view);
        // The listener must be set here in initView, before any scan result can arrive; otherwise
        // decoded content never reaches qrcodeContent.
        qr_view.setGetQRCodeContentListener(this);
    }

    @Override
    public void qrcodeContent(String content) {
        // The raw scanned text is passed on unchanged. Looking it up and checking it are the
        // presenter's job.
        getPresenter().deviceIdQuery(content);
    }

    @Override
    public void startActivated(Device device) {
        Intent active = new Intent(this, ActiveDeviceActivity.class);
        active.putExtra("activeBean", device);
        startActivity(active);
        // Finishing here means that going back from the activation screen skips the scanner.
        finish();
    }

    @Override
    public void goOnScan() {
        // The activity stays open, and the only change is setScan(false) on the scanner view.
        qr_view.setScan(false);
    }

    @Override
    public void showLoading(String s) {
        showLoadingDialog(s);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }
}
