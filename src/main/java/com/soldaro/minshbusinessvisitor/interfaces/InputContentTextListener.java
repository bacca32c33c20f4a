/*
 * Callback for an input box: either the confirmed content text or a cancellation.
 */
package com.soldaro.minshbusinessvisitor.interfaces;

/**
 * 输入框，输入完成并确认事件监听器
 */
public interface InputContentTextListener {
    void onEnterTrue(String content);
    void onCancel();
}
