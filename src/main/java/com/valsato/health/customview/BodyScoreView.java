/*
 * Draws a round gauge: a ring of 90 tick marks rotated about the view centre and coloured from the
 * three-entry colors array, then an inner ring of 90 grey dots placed by getCoordinatePoint. Sizes
 * are recomputed from the view's width and height on every onDraw, and setColors swaps the palette
 * and posts a redraw.
 */
package com.valsato.health.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.valsato.health.utils.Utils;

public class BodyScoreView extends View {

    /**
     * Half the view's width and height, recomputed each onDraw.
     */
    private int centreX;
    private int centreY;
    private Paint mPaint;
    /**
     * Radius basis for the dot ring: centreX less 5dp and 2 pixels; the dots sit 60 pixels inside
     * it.
     */
    private int padding;
    private Context mContext;
    /**
     * onDraw reads indexes 0 to 2, so a replacement needs at least three entries.
     */
    public int[] colors = {Color.parseColor("#F6BE46"), Color.parseColor("#F9A648"), Color.parseColor("#F98048")};

    public BodyScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mPaint = new Paint();
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        centreX = this.getWidth() / 2;
        centreY = this.getHeight() / 2;
        int lineCircleWidth = Utils.dip2px(mContext, 10);
        padding = centreX - lineCircleWidth / 2 - 2;

        Paint paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#0BE0B5"));
        canvas.save();
        // 90 tick marks, 4 degrees apart, coloured by segment
        for (int i = 0; i < 90; i++) {
            paint.setStrokeWidth(6f);
            // Tick i sits 4*i degrees clockwise from the top: ticks 20-25 and 66-70 take
            // colors[1], ticks 26-65 take colors[2] around the bottom, and the other 39 take
            // colors[0].
            if (i >= 20 && i <= 70) {
                if ((i > 20 && i <= 25) || i == 20) {
                    paint.setColor(colors[1]);
                } else if ((i > 65 && i < 70) || i == 70) {
                    paint.setColor(colors[1]);
                } else {
                    paint.setColor(colors[2]);
                }
            } else paint.setColor(colors[0]);

            // For a square view this stroke runs 7 to 45 pixels below the top edge.
            canvas.drawLine(centreX, centreX - centreY + 7, centreX, centreX - centreY + 45, paint);
            canvas.rotate(4, centreX, centreY);
        }
        // Drops the accumulated rotations before the dots are drawn.
        canvas.restore();


        float startAngle = 0;
        RectF rectF = new RectF(centreX - padding, centreX - padding, centreX + padding, centreX + padding);
        // A fresh Paint replaces mPaint, so the dots use its default fill style, not the stroke
        // settings above.
        mPaint = new Paint();
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#DCDCDC"));
        for (int i = 0; i < 90; i++) {
            // Angle 0 is 3 o'clock; the 4-degree steps run clockwise up to 356.
            float[] point = getCoordinatePoint(rectF.centerX(), rectF.centerY(), padding - 60, startAngle);
            canvas.drawCircle(point[0], point[1], Utils.dip2px(mContext,1), mPaint);
            startAngle += 4;
        }
    }

    /**
     * Every branch equals (cx + r·cosθ, cy + r·sinθ) with y pointing down; for example, 120
     * degrees gives x = cx - r/2 and y ≈ cy + 0.866r.
     */
    public float[] getCoordinatePoint(float cx, float cy, int radius, float cirAngle)
    {
        float[] point = new float[2];

        double arcAngle = Math.toRadians(cirAngle); //将角度转换为弧度
        if(cirAngle < 90)
        {
            point[0] = (float) (cx + Math.cos(arcAngle) * radius);
            point[1] = (float) (cy + Math.sin(arcAngle) * radius);
        }
        else if(cirAngle == 90)
        {
            point[0] = cx;
            point[1] = cy + radius;
        }
        else if(cirAngle > 90 && cirAngle < 180)
        {
            arcAngle = Math.PI * (180 - cirAngle) / 180.0;
            point[0] = (float) (cx - Math.cos(arcAngle) * radius);
            point[1] =  (float) (cy + Math.sin(arcAngle) * radius);
        }
        else  if(cirAngle == 180)
        {
            point[0] = cx - radius;
            point[1] = cy;
        }
        else  if(cirAngle > 180 && cirAngle < 270)
        {
            arcAngle = Math.PI * (cirAngle - 180) / 180.0;
            point[0] = (float) (cx - Math.cos(arcAngle) * radius);
            point[1] = (float) (cy - Math.sin(arcAngle) * radius);
        }
        else  if(cirAngle == 270)
        {
            point[0] = cx ;
            point[1] = cy - radius;
        }
        else
        {
            arcAngle = Math.PI * (360 - cirAngle) / 180.0;
            point[0] =  (float) (cx + Math.cos(arcAngle) * radius);
            point[1] = (float) (cy - Math.sin(arcAngle) * radius);
        }
        // Runs on every call, so each onDraw logs 90 lines at error level.
        Log.e("getCoordinatePoint", "radius=" + radius + ",cirAngle=" + cirAngle
                + ",point[0]=" + point[0] + ",point[1]=" + point[1] );
        return point;
    }
}
