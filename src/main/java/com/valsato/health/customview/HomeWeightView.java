/*
 * Draws a circular weight gauge: a filled grey disc, twelve tick marks and a light full ring,
 * then, once a weight is set, a green arc that starts at the bottom and sweeps clockwise in
 * proportion to the weight out of 180, with the weight label, a caption, an icon and a dot at the
 * arc's end. setWeightValue stores the value and label and invalidates; onDraw then recomputes all
 * geometry from the current size and calls the draw helpers in order, each painting over the
 * earlier ones. The helpers draw on the canvas kept in mCanvas, so they work only while onDraw
 * runs. Any negative weight shows a two-line prompt instead.
 */
package com.valsato.health.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.valsato.health.R;

public class HomeWeightView extends View {
    private Context mContext;
    //90表示从下方开始画，140表示画的角度
    private int startAngle = 90;
    /**
     * Canvas angles start at 3 o'clock and run clockwise, so 90 is the bottom; sweepAngle is
     * replaced from weight in each onDraw before the arc is drawn.
     */
    private int sweepAngle = 140;//画布开始角度和总角度
    private String colorBackground = "#EDF7F5";
    private Paint mPaint;
    /**
     * Set at the start of each onDraw and read by every draw helper; it refers to a canvas that is
     * valid only during that call.
     */
    private Canvas mCanvas;
    private RectF oval;//圆环区域
    private RectF rectF;//进度条区域
    /**
     * Used as the radius in pixels of the disc, rings and arc, recomputed in every onDraw.
     */
    private int padding;//padding
    private int centreX;//圆心x
    private int centreY;//圆心y
    private String weightUnit = "kg";
    private String weightText = "70kg";
    /**
     * Values above 180 give a sweep beyond a full turn; any negative value, not only -1, takes the
     * no-measurement branch.
     */
    private float weight = -1;//值-1代表没测过体重，0-180代表称重情况

    public HomeWeightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.mCanvas = canvas;
        mPaint.setStrokeCap(Paint.Cap.ROUND);//圆头画笔
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#0BE0B5"));
        centreX = getWidth() / 2;//圆心x
        centreY = getHeight() / 2;//圆心y
        // Ring radius is half the width minus half of 10dp and 60 px; a 600 px wide view at
        // density 3 gives 300 - 30/2 - 60 = 225.
        padding = centreX - dip2px(mContext, 10) / 2 - 60;
        // With FILL style, the 360-degree drawArc below fills the whole disc instead of stroking
        // its outline.
        mPaint.setStyle(Paint.Style.FILL);   //*实心圆
        //画灰色渐变的底圆
        // Rings, arcs and ticks are centred at (centreX, centreX), while text and gradients use
        // centreY. Everything lines up only when the view is as tall as it is wide.
        RectF rectF = new RectF(centreX - padding, centreX - padding, centreX + padding, centreX + padding);  //参数是一个RectF对象，一个矩形区域椭圆形的界限用于定义在形状、
        int[] gradientColors = { Color.parseColor("#F8F8F8"),Color.parseColor("#ECECED")};
        // Vertical gradient over the full view height; the shader takes the place of the green
        // colour set on mPaint above.
        LinearGradient gradient = new LinearGradient(0,0, 0,getHeight(),gradientColors,null, Shader.TileMode.CLAMP);
        mPaint.setShader(gradient);
        mCanvas.drawArc(rectF, 0, 360, false, mPaint); //从3点钟方向为0度，顺时针计算
        //画刻度
        drawDegree();
        drawWhiteProgress();
        // Same bounds as the light ring, so the progress arc lies exactly on it; drawProgress and
        // drawCircle read this field, not the local of the same name above.
        this.rectF = new RectF(centreX - padding, centreX - padding, centreX + padding, centreX + padding);
        //sweepAngle计算逻辑：值 / 180 * 360
        sweepAngle = (int) (weight / 180.0f * 360);
        // Example: weight 63 gives 63 / 180 * 360 = 126 degrees after truncation to int; weight
        // 180 gives a full circle.
        if (weight >= 0) {
            drawProgress();
            //画重量文字
            drawWeightText(weightText);
            //画文字
            drawText();
            drawCircle();
        } else {
            //没有测量值
            drawWeightText();

        }
    }

    /**
     * Prompt shown when there is no weight: two 16sp strings, centred horizontally, with baselines
     * 20 px above and 40 px below the centre.
     */
    private void drawWeightText() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT); // 设置画笔的字体
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#010101"));
        paint.setTextSize(sp2px(mContext, 16));
        paint.setStrokeWidth(0);
        mCanvas.drawText(getContext().getString(R.string.click), centreX, centreY - 20, paint);
        mCanvas.drawText(getContext().getString(R.string.start_measure), centreX, centreY + 40, paint);
    }


    /**
     * Weight label in bold 25sp, centred horizontally with its baseline 50 px below the centre.
     */
    private void drawWeightText(String text) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置画笔的字体
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#010101"));
        paint.setTextSize(sp2px(mContext, 25));
        paint.setStrokeWidth(0);
        mCanvas.drawText(text, centreX, centreY + 50, paint);
        paint.setTextAlign(Paint.Align.CENTER);

    }

    /**
     * Only weight sets the arc; the label is valueText followed by unit, drawn as given.
     */
    public void setWeightValue(float weight, String unit, String valueText) {
        // The unit is appended to valueText with no space, so "70.5" and "kg" give "70.5kg"; the
        // arc depends only on weight.
        this.weightText = valueText + unit;
        this.weight = weight;
        // Schedules onDraw, which recomputes sweepAngle from the new weight.
        invalidate();

    }

    /**
     * Caption in 12sp with its baseline 40 px above the centre, plus the icon drawn below the
     * weight label.
     */
    private void drawText() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT); // 设置画笔的字体
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#000000"));
        paint.setTextSize(sp2px(mContext, 12));
        paint.setStrokeWidth(0);
        mCanvas.drawText(getContext().getString(R.string.sj_weight), centreX, centreY - 40, paint);


        paint.setTextAlign(Paint.Align.CENTER);

        // drawBitmap places the icon's top-left corner, so it sits centred horizontally only when
        // the bitmap is 40 px wide.
        mCanvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_ble_home), centreX - 20, centreY + 80, paint);

    }

    /**
     * Full light ring beneath the progress arc, 20dp stroke, coloured by a radial gradient around
     * the view centre with radius centreX - 40 that replaces the solid colour.
     */
    private void drawWhiteProgress() {
        Paint paint = new Paint();
        paint.setStrokeWidth(dip2px(mContext, 20));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);   //*空心圆
        paint.setColor(Color.parseColor("#ACF9EA"));
        paint.setStrokeCap(Paint.Cap.ROUND);//圆头画笔
        oval = new RectF(centreX - padding, centreX - padding, centreX + padding, centreX + padding);  //参数是一个RectF对象，一个矩形区域椭圆形的界限用于定义在形状、
        int[] gradientColors = { Color.parseColor("#0BE0B5"),Color.parseColor("#DEFFF7")};
        RadialGradient gradient = new RadialGradient(centreX, centreY, centreX - 40, gradientColors, null, Shader.TileMode.CLAMP);

        paint.setShader(gradient);
        mCanvas.drawArc(oval, 0, 360, false, paint); //从3点钟方向为0度，顺时针计算

    }

    /**
     * Steps through 60 positions of 6 degrees each, one full turn, drawing a short 6 px-wide tick
     * at every fifth, which gives 12 ticks.
     */
    private void drawDegree() {
        Paint tickPaint = new Paint();
        tickPaint.setStrokeCap(Paint.Cap.ROUND);//圆头画笔
        tickPaint.setAntiAlias(true);
        tickPaint.setColor(Color.parseColor("#0BE0B5"));
        // Saved so restore undoes the accumulated rotations and later drawing is not turned.
        mCanvas.save();
        for (int i = 0; i < 60; i++) {
            if (i % 5 == 0) {  //绘制长刻度
                tickPaint.setStrokeWidth(6);
                // Drawn at the top before each rotation; for a square view centreX - centreY is 0,
                // so the tick spans y = 7 to 15 px.
                mCanvas.drawLine(centreX, centreX - centreY + 7, centreX, centreX - centreY + 15, tickPaint);
            }
            // Rotating about the centre moves the next tick position 6 degrees clockwise around
            // the ring.
            mCanvas.rotate(6, centreX, centreY);
        }
        mCanvas.restore();
    }

    /**
     * Progress arc from the bottom, clockwise by sweepAngle, with flat ends and a gradient from
     * pale at the bottom to green at the top that overrides the solid colour.
     */
    private void drawProgress() {

        Paint paint = new Paint();
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(dip2px(mContext, 20));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);   //*空心圆
        paint.setColor(Color.parseColor("#F66B89"));

        int[] gradientColors = new int[]{Color.parseColor("#affaeb"), Color.parseColor("#0be0b5")};
        LinearGradient gradient = new LinearGradient(0, getHeight(), 0, 0,//从下到上
                gradientColors, null, Shader.TileMode.CLAMP);
        paint.setShader(gradient);//线性渐变
        mCanvas.drawArc(rectF, startAngle, sweepAngle, false, paint); //从3点钟方向为0度，顺时针计算
    }

    /**
     * 进度末端圆点的渐变颜色
     */
    int[] colors = {Color.parseColor("#1FD9AB"), Color.parseColor("#DEFFF7")};

    /**
     * Marks the arc's end with two tiny circles of radius 2dp whose thick 20dp and 15dp strokes
     * make them read as one dot; both shaders are centred on the view centre, not on the dot.
     */
    private void drawCircle() {
        //内圈
        Paint innerPaint = new Paint();
        innerPaint.setStrokeCap(Paint.Cap.BUTT);
        innerPaint.setStrokeWidth(dip2px(mContext, 20));
        innerPaint.setAntiAlias(true);
        innerPaint.setStyle(Paint.Style.STROKE);   //*空心圆
        innerPaint.setColor(Color.parseColor("#F66B89"));

        // End angle example: weight 63 gives 90 + 126 = 216 degrees; rectF's centre is (centreX,
        // centreX), the centre of the ring.
        float[] point = getCoordinatePoint(rectF.centerX(), rectF.centerY(), padding, startAngle + sweepAngle);

        RadialGradient radialGradient = new RadialGradient(centreX, centreY, 50, colors, null, Shader.TileMode.CLAMP);
        innerPaint.setShader(radialGradient);
        mCanvas.drawCircle(point[0], point[1], dip2px(mContext, 2), innerPaint);
        //外圈
        Paint outerPaint = new Paint();
        outerPaint.setStrokeCap(Paint.Cap.BUTT);
        outerPaint.setStrokeWidth(dip2px(mContext, 15));
        outerPaint.setAntiAlias(true);
        outerPaint.setStyle(Paint.Style.STROKE);   //*空心圆

        RadialGradient radialGradient2 = new RadialGradient(centreX, centreY, 200, colors, null, Shader.TileMode.CLAMP);
        outerPaint.setShader(radialGradient2);
        mCanvas.drawCircle(point[0], point[1], dip2px(mContext, 2), outerPaint);
    }

    public void setSweepAngle() {
        sweepAngle += 30;
        Log.e("TAG", "setSweepAngle: " + sweepAngle);
        startAnimator(startAngle, sweepAngle, 2000);
    }

    public void setSweepAngle2() {
        sweepAngle += -30;
        startAnimator(startAngle, sweepAngle, 2000);
    }

    /**
     * Animates an int from fromAngle to toAngle over period milliseconds and requests a redraw on
     * every frame.
     */
    public void startAnimator(int fromAngle, int toAngle, long period) {


        ValueAnimator animator = ValueAnimator.ofInt(fromAngle, toAngle);

        animator.setDuration(period);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                Log.i("TAG", "onAnimationUpdate: animation.getAnimatedValue()::" + animation.getAnimatedValue());
                int sAngle = Integer.valueOf(String.valueOf(animation.getAnimatedValue()));
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * 获取圆上面某点的坐标(顺时针)
     *
     * @param cx       圆心x
     * @param cy       圆心y
     * @param radius   圆半径
     * @param cirAngle 角度
     * @return 坐标点[x,y], point[0]:[x], point[1]:[y]
     */
    public float[] getCoordinatePoint(float cx, float cy, int radius, float cirAngle) {
        // Each branch works out to (cx + cos(a) * r, cy + sin(a) * r) in screen coordinates, where
        // y grows downward, so angles run clockwise from 3 o'clock; angles of 270 and up,
        // including the arc end's 450 at full sweep, fall into the last branch, and 450 gives (cx,
        // cy + r), the bottom.
        float[] point = new float[2];
        double arcAngle = Math.toRadians(cirAngle); //将角度转换为弧度
        if (cirAngle < 90) {
            point[0] = (float) (cx + Math.cos(arcAngle) * radius);
            point[1] = (float) (cy + Math.sin(arcAngle) * radius);
        } else if (cirAngle == 90) {
            point[0] = cx;
            point[1] = cy + radius;
        } else if (cirAngle > 90 && cirAngle < 180) {
            // Example: 135 degrees gives arcAngle 45 degrees, so the point is at cx - 0.707r, cy +
            // 0.707r, lower left of the centre.
            arcAngle = Math.PI * (180 - cirAngle) / 180.0;
            point[0] = (float) (cx - Math.cos(arcAngle) * radius);
            point[1] = (float) (cy + Math.sin(arcAngle) * radius);
        } else if (cirAngle == 180) {
            point[0] = cx - radius;
            point[1] = cy;
        } else if (cirAngle > 180 && cirAngle < 270) {
            arcAngle = Math.PI * (cirAngle - 180) / 180.0;
            point[0] = (float) (cx - Math.cos(arcAngle) * radius);
            point[1] = (float) (cy - Math.sin(arcAngle) * radius);
        } else if (cirAngle == 270) {
            point[0] = cx;
            point[1] = cy - radius;
        } else {
            arcAngle = Math.PI * (360 - cirAngle) / 180.0;
            point[0] = (float) (cx + Math.cos(arcAngle) * radius);
            point[1] = (float) (cy - Math.sin(arcAngle) * radius);
        }
        Log.e("getCoordinatePoint", "radius=" + radius + ",cirAngle=" + cirAngle + ",point[0]=" + point[0] + ",point[1]=" + point[1]);
        return point;
    }

    //px、sp、dp之间的转换
    public int sp2px(Context context, float sp) {
        //获取屏幕密度
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel; 12sp at
        // scaledDensity 2.625 is 31.5 + 0.5 = 32.
        return (int) (sp * scale + 0.5f);
    }

    public int dip2px(Context context, float dpValue) {
        final float density = context.getResources().getDisplayMetrics().density;
        // Same rounding with density; 10dp at density 2.625 is 26.25 + 0.5 = 26.75, truncated to
        // 26.
        return (int) (dpValue * density + 0.5f);
    }

}
