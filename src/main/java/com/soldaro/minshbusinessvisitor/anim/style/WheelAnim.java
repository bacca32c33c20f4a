/*
 * Windmill-style sweep reveal: each frame clips the canvas to a pie slice centred at (w/2, h/2)
 * that opens clockwise from twelve o'clock, its angle growing with the progress value degrees.
 */
package com.soldaro.minshbusinessvisitor.anim.style;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.soldaro.minshbusinessvisitor.anim.base.Anim;
import com.soldaro.minshbusinessvisitor.anim.base.EnterAnimLayout;

/**
 * 风车效果
 */
public class WheelAnim extends Anim {

    Path path = new Path();

    RectF oval;


    public WheelAnim(EnterAnimLayout layout) {
        super(layout);
        float diagonal = (float) Math.sqrt((Math.pow(w, 2) + Math.pow(h, 2)));
        // The radius sqrt(w²+h²) is at least the distance from the centre to any corner, so a full
        // sweep covers the whole area; right and bottom simplify to w/2 + diagonal and h/2 +
        // diagonal.
        oval = new RectF(w / 2 - diagonal, h / 2 - diagonal, w + diagonal - w / 2, h + diagonal - h / 2);
    }

    @Override
    public void handleCanvas(Canvas canvas, float degrees) {
        path.reset();
        // Android puts 270 degrees at twelve o'clock and sweeps clockwise for positive angles, so
        // degrees 0.25 gives a 90-degree slice from top to right.
        path.addArc(oval, 270, 360 * degrees);

        // Joining the arc's end to the centre makes the clip a filled sector rather than a thin
        // arc outline.
        path.lineTo(w / 2, h / 2);
        path.close(); // 使这些点构成封闭的多边形

        canvas.clipPath(path);
        canvas.save();
    }

}
