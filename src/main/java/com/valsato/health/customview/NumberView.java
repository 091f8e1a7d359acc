/*
 * Draws two concentric full rings centred in the view, an outer and a smaller inner one, each with
 * a 20dp round-capped stroke in its own colour. All geometry is recomputed in every onDraw from
 * the current width and height, and the single Paint is reconfigured before each ring. The ring
 * size follows the view's width only, and the height sets just the vertical centre.
 */
package com.valsato.health.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.valsato.health.utils.Utils;

public class NumberView extends View {

    private Context mContext;
    private Paint mPaint;
    private int centreX;
    private int centreY;
    private int padding;
    private String outsideColor = "#D0F9F1";
    private String inColor = "#0BE0B5";

    public NumberView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStrokeWidth(Utils.dip2px(mContext, 20.0F));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#56A3FA"));
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        //确定圆弧的圆心
        centreX = getWidth() / 2;
        centreY = getHeight() / 2;
        // Derived from the width alone. For example, with centreX 200 and dip2px returning 20,
        // padding is 200 - 10 - 2 = 188.
        padding = centreX - Utils.dip2px(mContext, 10.0F) / 2 - 2;

        // The bounding square is centreX±padding by centreY±padding, so both rings are circles
        // sized by the width and placed at the vertical centre.
        float startX = centreX - padding;
        float startY = centreY - padding;
        float stopX = centreX + padding;
        float stopY = centreY + padding;
        //圆弧左上角横坐标，圆弧左上角纵坐标，圆弧右下角横坐标，圆弧右下角纵坐标
        RectF outerRect = new RectF(startX + 30, startY + 30, stopX - 30, stopY - 30);
        mPaint.setColor(Color.parseColor(outsideColor));
        mPaint.setStrokeWidth(Utils.dip2px(mContext, 20.0F));
        // A 0 to 360 sweep with useCenter false draws a closed ring rather than a filled wedge.
        canvas.drawArc(outerRect, 0, 360, false, mPaint);

        // The inner ring is inset by 80 px, giving 216 px across in the same example. Because the
        // insets are pixels, the gap between the rings changes with screen density.
        RectF innerRect = new RectF(startX + 80, startY + 80, stopX - 80, stopY - 80);
        mPaint.setColor(Color.parseColor(inColor));
        mPaint.setStrokeWidth(Utils.dip2px(mContext, 20.0F));
        canvas.drawArc(innerRect, 0, 360, false, mPaint);

    }

    public int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 13sp at scaledDensity 1.5 gives 19.5 + 0.5 = 20.
        return (int) (spValue * fontScale + 0.5f);
    }

}
