/*
 * Draws a fixed three-level funnel: a wide trapezoid, a narrower trapezoid and a bottom triangle,
 * each about a third of the height, then shadowed gray divider lines and white labels with counts
 * and percentages. Each shape's edges are derived from the one above, so changing the first inset
 * moves the others. onMeasure stores the size in fields that onDraw reads.
 */
package com.soldaro.minshbusinessvisitor.uicomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.soldaro.minshbusinessvisitor.R;

/*
 * 漏斗图
 *
 */
public class FunnelChart extends View {

    /**
     * Shared by all shapes, lines and labels; onDraw changes its color, shadow and text size as it
     * goes, and those settings remain on the paint afterwards.
     */
    private Paint paint;
    private int width;
    private int height;

    public FunnelChart(Context context) {
        super(context);
        initView(context);
    }

    public FunnelChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FunnelChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.statusBar));
    }

    /**
     * Uses defaultSize only when the parent leaves the size unspecified; under AT_MOST and EXACTLY
     * it takes the full offered size, so a wrap_content funnel fills all available space.
     */
    private int getMySize(int defaultSize, int measureSpec) {
        int mySize = defaultSize;

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.UNSPECIFIED: {//如果没有指定大小，就设置为默认大小

            }
            break;
            case MeasureSpec.AT_MOST: {//如果测量模式是最大取值为size
                //我们将大小取最大值,你也可以取其他值
                mySize = size;

            }
            break;
            case MeasureSpec.EXACTLY: {//如果是固定的大小，那就不要去改变它
                mySize = size;
            }
            break;
        }
        return mySize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //宽度和高度的测量模式
        width = getMySize(100, widthMeasureSpec);
        height = getMySize(100, heightMeasureSpec);
        setMeasuredDimension(width, height);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        // With a 500 x 300 view, levelHeight and tmp1 are both 100, so the top trapezoid narrows
        // from the full top edge to x 100..400 at y 100.
        int levelHeight = height / 3;

        int tmp1 = (width / 5);
        int leftEdge2 = tmp1;
        int rightEdge = width - tmp1;


        int bottomEdge1 = height / 3;
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(rightEdge, levelHeight);
        path.lineTo(leftEdge2, levelHeight);
        path.close();
        canvas.drawPath(path, paint);


        paint.setColor(getResources().getColor(R.color.statusBar));
        // The second band starts 10 px higher and 10 px wider on each side, so the bands overlap
        // with no gap. Its bottom is inset by a fifth of its top width: in the example tmp2 is
        // (410 - 90) / 5 = 64, giving 154..346 at y 200.
        int leftEdge3 = tmp1 - 10;
        int rightEdge2 = rightEdge + 10;
        int tmp2 = (rightEdge2 - leftEdge3) / 5;
        path.moveTo(leftEdge3, bottomEdge1 - 10);
        path.lineTo(rightEdge2, bottomEdge1 - 10);
        path.lineTo(rightEdge2 - tmp2, levelHeight * 2);
        path.lineTo(leftEdge3 + tmp2, levelHeight * 2);
        path.close();
        // The path is never reset, so this call fills the first shape again together with the new
        // one.
        canvas.drawPath(path, paint);


        int bottomEdge2 = levelHeight * 2;

        // The triangle overlaps 10 px upward and widens 10 px each side (144..356 in the example),
        // and tmp3, half its width, centres the apex on the bottom edge.
        int leftEdge4 = leftEdge3 + tmp2 - 10;
        int rightEdge3 = rightEdge2 - tmp2 + 10;
        int width2 = rightEdge3 - leftEdge4;
        int tmp3 = width2 / 2;

        path.moveTo(leftEdge4, bottomEdge2 - 10);
        path.lineTo(rightEdge3, bottomEdge2 - 10);
        path.lineTo(leftEdge4 + tmp3, levelHeight * 3);
        path.close();
        canvas.drawPath(path, paint);
        paint.setColor(Color.GRAY);
        // Only the two divider lines get the shadow; it is cleared before the text is drawn.
        paint.setShadowLayer(15, 10, 10, Color.GRAY);
        canvas.drawLine(rightEdge, bottomEdge1, leftEdge2, bottomEdge1, paint);
        canvas.drawLine(rightEdge2 - tmp2, bottomEdge2, leftEdge3 + tmp2, bottomEdge2, paint);
        paint.clearShadowLayer();
        Rect rect = new Rect();
        paint.getTextBounds("2351人路过店铺", 0, "2351人路过店铺".length(), rect);
        // Half the space the label leaves in the first band's bottom width, shifted a fixed 50 px
        // right; the percentage sits 40 px lower and 50 px further right.
        int startX = +(rightEdge - leftEdge2 - rect.width()) / 2 + 50;
        paint.setColor(Color.WHITE);
        paint.setTextSize(30);
        canvas.drawText("2351人路过店铺", startX, levelHeight / 3, paint);
        canvas.drawText("100%", startX + 50, levelHeight / 3 + 40, paint);


        paint.getTextBounds("1123人进入店铺", 0, "1123人进入店铺".length(), rect);
        int startX2 = (rightEdge2 - tmp2 - tmp2 - leftEdge3 - rect.width()) / 2 + 200;
        canvas.drawText("1123人进入店铺", startX2, bottomEdge1 + 80, paint);
        canvas.drawText("48%", startX2 + 80, bottomEdge1 + 120, paint);


        paint.getTextBounds("865人消费", 0, "865人消费".length(), rect);
        int startX3 = (width2 - rect.width()) / 2 + 150;
        canvas.drawText("865人消费", startX3 + 25, bottomEdge2 + 40, paint);
        canvas.drawText("78%", startX3 + 60, bottomEdge2 + 80, paint);

    }

}
