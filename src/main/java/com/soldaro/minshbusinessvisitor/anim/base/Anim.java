/*
 * Base for enter animations. It records the layout size once when constructed, and startAnimation
 * hands it to the EnterAnimLayout, which calls handleCanvas with the current progress on every
 * frame.
 */
package com.soldaro.minshbusinessvisitor.anim.base;

import android.graphics.Canvas;

/**
 * 进场动画: 子类在 handleCanvas 中按进度 degrees(0..1) 裁剪画布, 由 EnterAnimLayout 逐帧调用
 */
public abstract class Anim {

    /** 布局在创建动画时的宽高 */
    protected float w;
    protected float h;
    private final EnterAnimLayout view;

    public Anim(EnterAnimLayout view) {
        this.view = view;
        // Read only once, so an Anim built before the layout is measured sees 0 and does not
        // follow later resizes.
        w = view.getWidth();
        h = view.getHeight();
    }

    public abstract void handleCanvas(Canvas canvas, float degrees);

    public void startAnimation(long duration) {
        view.startAnimation(this, duration);
    }
}
