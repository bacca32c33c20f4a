/*
 * Declares the main screen's presenter/view pair. The view asks the system for permissions, and
 * the presenter handles the results. REQ_PERMISSION_WRITE is the request code that pairs a
 * write-permission request with its result.
 */
package com.soldaro.minshbusinessvisitor.contract;

import android.support.annotation.NonNull;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

public interface MainContract {

  /**
   * 请求读写权限
   */
  int REQ_PERMISSION_WRITE = 17;

  interface Presenter extends IPresenter {
    /**
     * 处理权限请求的返回
     */
    void process_request_permission_result(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
  }

  interface View extends IView {
    /**
     * 请求权限
     */
    void request_permission(int requestCode, String... permission);

    /**
     * 开启消息提醒功能
     */
    void showMessageMind();
  }
}
