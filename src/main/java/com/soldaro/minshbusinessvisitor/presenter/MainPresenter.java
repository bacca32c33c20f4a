/*
 * Sets up the main screen. On start it registers a listener that asks the view to show a
 * new-message indicator. It also requests write-storage and camera permissions together if either
 * is missing. The result of that request is reported to the user as a message.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.soldaro.minshbusinessvisitor.broadcast.MessageServerRegister;
import com.soldaro.minshbusinessvisitor.contract.MainContract;

public class MainPresenter extends BasePresenter<MainContract.View> implements MainContract.Presenter {

    public MainPresenter(MainContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        super.start();
        // Registered before the permission check, so the listener is in place even when
        // permissions are still missing.
        doListenerMessage();
        // Both permissions are requested together under one request code whenever either is
        // missing, so the result array holds two entries in that order.
        boolean wPermission = ContextCompat.checkSelfPermission(getView().context(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        boolean cPermission = ContextCompat.checkSelfPermission(getView().context(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
        if (!wPermission || !cPermission) {
            getView().request_permission(MainContract.REQ_PERMISSION_WRITE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA);
        }
    }

    @Override
    public void process_request_permission_result(int request_code, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (request_code == MainContract.REQ_PERMISSION_WRITE) {
            // Success requires exactly two results, both granted. A partial grant, or a cancelled
            // request with an empty array, counts as failure.
            if (grantResults.length == 2
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                getView().show_message("获取权限成功！");
            } else {
                getView().show_message("没有相应权限部分功能将不能正常使用！");
            }
        }
    }


    /**
     * Kept in a field so start registers the same instance each time. It ignores incoming messages
     * while the view is inactive.
     */
    private MessageServerRegister.OnMessageComeMainActivity messageComeListener = new MessageServerRegister.OnMessageComeMainActivity() {
        @Override
        public void onMessageCome() {
            if (isViewActive()) {
                getView().showMessageMind();
            }
        }
    };

    private void doListenerMessage() {
        MessageServerRegister.getInstance().setOnMessageComeMainActivity(messageComeListener);
    }
}
