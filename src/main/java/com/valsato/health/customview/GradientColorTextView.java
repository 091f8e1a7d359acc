/*
 * Draws a TextView's text as one line centred in the view, with a vertical gradient running from
 * near-white at the bottom to semi-transparent white at the top. onDraw replaces the standard
 * TextView drawing: it measures the text bounds, builds a fresh LinearGradient for the current
 * height, puts it on the view's own paint and draws the text once.
 */
package com.valsato.health.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 通过继承TextView实现，文字颜色自下而上渐变
 */
public class GradientColorTextView extends AppCompatTextView {
    private LinearGradient mLinearGradient;
    private Paint mPaint;
    private int mViewWidth = 0;
    private Rect mTextBound = new Rect();

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width and height are read on every draw, so the gradient and the centring follow any
        // size change.
        mViewWidth = this.getMeasuredWidth();
        mPaint = getPaint();
        // Placement: x = width/2 - boundsWidth/2 and baseline y = height/2 + boundsHeight/2, all
        // in integer division; for example a 300 px wide view and 120 px wide text give x = 150 -
        // 60 = 90.
        String text = getText().toString();
        //拿到文本相关属性和宽高
        mPaint.getTextBounds(text, 0, text.length(), mTextBound);

        //设置渐变，注意此处y开始和结束位置不同
        mLinearGradient = new LinearGradient(0, this.getMeasuredHeight(), 0, 0,
                new int[]{Color.parseColor("#FDFDFE"), Color.parseColor("#66FFFFFF")},
                null, Shader.TileMode.REPEAT);
        // The shader stays on the TextView's paint after this call, so anything else drawn with
        // that paint also gets the gradient.
        mPaint.setShader(mLinearGradient);
        // 改变颜色后，文字的颜色变渐变
        canvas.drawText(text, this.getMeasuredWidth() / 2 - mTextBound.width() / 2, this.getMeasuredHeight() / 2 + mTextBound.height() / 2, mPaint);
    }
}
