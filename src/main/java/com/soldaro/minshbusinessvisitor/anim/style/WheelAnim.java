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

    Path path1 = new Path();

    RectF oval;


    public WheelAnim(EnterAnimLayout layout) {
        super(layout);
        float bl = (float) Math.sqrt((Math.pow(w, 2) + Math.pow(h, 2)));
        oval = new RectF(w / 2 - bl, h / 2 - bl, w + bl - w / 2, h + bl - h / 2);
    }

    @Override
    public void handleCanvas(Canvas canvas, float degrees) {
        path1.reset();
        path1.addArc(oval, 270, 360 * degrees);

        path1.lineTo(w / 2, h / 2);
        path1.close(); // 使这些点构成封闭的多边形

        canvas.clipPath(path1);
        canvas.save();
    }

}
