/*
 * Wraps any view in a dialog that covers the whole screen.
 */
package com.soldaro.minshbusinessvisitor.uicomponent;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 全屏显示给定内容的对话框
 */
public class FullScreenDialog extends Dialog {

    /**
     * The fullscreen no-title theme goes to super, and MATCH_PARENT in both directions makes the
     * content fill the window.
     */
    public FullScreenDialog(Context context, View content) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
