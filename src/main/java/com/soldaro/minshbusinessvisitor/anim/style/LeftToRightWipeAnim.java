/*
 * Reveals content from the left: each frame clips the canvas to a rectangle from the origin to (w
 * * degrees, h), so nothing right of that edge is drawn.
 */
package com.soldaro.minshbusinessvisitor.anim.style;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.soldaro.minshbusinessvisitor.anim.base.Anim;
import com.soldaro.minshbusinessvisitor.anim.base.EnterAnimLayout;

/**
 * 从左往右裁减
 */
public class LeftToRightWipeAnim extends Anim {

    private RectF rectF = new RectF();

    public LeftToRightWipeAnim(EnterAnimLayout layout) {
        super(layout);
    }

    @Override
    public void handleCanvas(Canvas canvas, float degrees) {
        // With degrees 0.5 and w 400, the visible strip is 200 pixels wide, and at 1 it spans all
        // of w.
        canvas.clipRect(0, 0, w * degrees, h);
        canvas.save();
    }
}
