/*
 * Callback that receives a whole list of CaptureFaceBean entries in one call for display.
 */
package com.soldaro.minshbusinessvisitor.interfaces;

import com.soldaro.minshbusinessvisitor.bean.monitor.CaptureFaceBean;

import java.util.List;

/**
 * 小角标显示图片
 */
public interface ShowImageListener {
    void showCaptureInfo(List<CaptureFaceBean> captureFaceBean);
}
