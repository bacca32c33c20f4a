/*
 * Callback invoked when a dialog is confirmed; it takes no arguments.
 */
package com.soldaro.minshbusinessvisitor.interfaces;

/**
 * 对话框确认回调
 */
public interface DialogConfirmListener {
    void onConfirm();
}
