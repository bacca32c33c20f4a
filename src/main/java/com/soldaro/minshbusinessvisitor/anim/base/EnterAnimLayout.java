/*
 * A FrameLayout that, while an Anim is set, lets the Anim clip or transform the canvas before the
 * children draw. It keeps requesting redraws until progress reaches 1 and then returns to normal
 * drawing.
 */
package com.soldaro.minshbusinessvisitor.anim.base;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 进场动画容器: 动画进行中, 子 View 只在 Anim 裁出的区域内绘制
 */
public class EnterAnimLayout extends FrameLayout {

    private Anim anim;
    private long startTime;
    private long duration;

    public EnterAnimLayout(Context context) {
        super(context);
    }

    public EnterAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void startAnimation(Anim anim, long duration) {
        this.anim = anim;
        this.duration = duration;
        // uptimeMillis is the same clock that dispatchDraw reads, so progress is measured from
        // this call.
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (anim == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // Progress is elapsed time over duration, capped at 1. For example, 150 ms into a 600 ms
        // animation gives 0.25.
        float degrees = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) duration);
        // Saving and restoring around the children keeps the Anim's clip or transform out of
        // anything drawn after this call.
        int count = canvas.save();
        anim.handleCanvas(canvas, degrees);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(count);
        if (degrees < 1f) {
            invalidate();
        } else {
            // Clearing the Anim after the final frame makes later draws take the plain path at the
            // top.
            anim = null;
        }
    }
}
