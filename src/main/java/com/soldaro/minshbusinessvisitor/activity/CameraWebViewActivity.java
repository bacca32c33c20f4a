/*
 * Shows a live preview page for one device in an embedded WebView. The device id comes from the
 * launch intent; if it is present, the presenter fetches the device and calls loadCameraPreview,
 * which stores the preview URL and loads it. The header button opens that URL full screen in
 * WebActivity, and the lifecycle methods pause, resume and finally take apart the WebView.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.mvp.PresenterActivity;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Device;
import com.soldaro.minshbusinessvisitor.contract.CameraWebViewContract;
import com.soldaro.minshbusinessvisitor.presenter.CameraWebViewPresenter;

public class CameraWebViewActivity extends PresenterActivity<CameraWebViewContract.Presenter> implements CameraWebViewContract.View {
    private WebView web_preview;
    /**
     * Read from the intent in onCreate and forwarded to the full-screen activity.
     */
    private String deviceId;
    /**
     * Stays null until a device with properties is loaded, and the full-screen button checks for
     * it.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_webview_actvity);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);
        // initView runs first so that web_preview exists before any preview result is loaded into
        // it.
        initView();
        deviceId = getIntent().getStringExtra("deviceId");
        // With no device id no request is made, and the page stays blank.
        if (!TextUtils.isEmpty(deviceId)) {
            getPresenter().doGetDeviceDetail(deviceId);
        }
    }

    @NonNull
    @Override
    protected CameraWebViewContract.Presenter onCreatePresenter() {
        return new CameraWebViewPresenter(this);
    }

    private void initView() {
        TextView tv_other = $(R.id.tv_other);
        tv_other.setVisibility(View.VISIBLE);
        tv_other.setText(getString(R.string.check_full_screen));
        tv_other.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(CameraWebViewActivity.this, WebActivity.class);
                intent.putExtra("playUrl", url);
                intent.putExtra("deviceId", deviceId);
                startActivity(intent);
            } else {
                toast(getString(R.string.play_url_null));
            }
        });
        TextView tv_title = $(R.id.tv_title);
        tv_title.setText(getString(R.string.preview));
        web_preview = $(R.id.web_preview);
        $(R.id.img_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        web_preview.onResume();
        // pauseTimers and resumeTimers act on every WebView in the process, not just this one, so
        // they are paired across onPause and onResume.
        web_preview.resumeTimers();
    }

    @Override
    public void onPause() {
        super.onPause();
        web_preview.onPause();
        web_preview.pauseTimers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The page is stopped, replaced with a blank one and its cached data cleared before
        // destroy; the null check covers a view that was never found.
        if (web_preview != null) {
            web_preview.stopLoading();
            web_preview.clearMatches();
            web_preview.clearHistory();
            web_preview.clearSslPreferences();
            web_preview.clearCache(true);
            web_preview.loadUrl("about:blank");
            web_preview.removeAllViews();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
                web_preview.removeJavascriptInterface("AndroidNative");
            web_preview.destroy();
            web_preview = null;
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
    public void loadCameraPreview(Device data) {
        // A device without properties leaves the preview and url untouched, so the full-screen
        // button keeps showing its toast.
        if (data.getProperties() != null) {
            // JavaScript is switched on only here, just before the device page loads.
            web_preview.getSettings().setJavaScriptEnabled(true);
            url = data.getProperties().getDeviceUrl();
            web_preview.loadUrl(data.getProperties().getDeviceUrl());
        }
    }
}
