/*
 * Paints a white rounded rectangle with a shadow layer under each visible child's frame before the
 * children draw, so the shadow spreads from the child's edges into the container's padding. The
 * paint, corner radius and default padding are fixed once in the constructor. setDrawShadow only
 * flips the flag that dispatchDraw reads and asks for a redraw, so the children keep drawing
 * either way.
 */
package com.valsato.health.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * FrameLayout that draws a white rounded card with a soft grey shadow behind each visible child,
 * so the child looks raised. The shadow spreads into the space around the child: a container
 * given no padding in its layout gets a padding of SHADOW_DP on every side for it. The shadow is
 * on until setDrawShadow(false).
 */
public class ShadowContainer extends FrameLayout {

    private static final int SHADOW_DP = 6;

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();
    private final float cornerRadius;
    private boolean drawShadow = true;

    public ShadowContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Every size scales with density: at density 2 the corner radius is 20 px, the shadow blur
        // 10 px with a 2 px downward offset, and the default padding 12 px.
        float density = getResources().getDisplayMetrics().density;
        cornerRadius = 10 * density;
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.WHITE);
        shadowPaint.setShadowLayer(5 * density, 0, density, Color.parseColor("#33000000"));
        // Shadow layers on shapes are drawn only in software before Android 9.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Padding set in the layout, even on one side only, is kept as it is and is not enlarged
        // for the shadow, so a small padding can clip the shadow.
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
            int shadow = (int) (SHADOW_DP * density);
            setPadding(shadow, shadow, shadow, shadow);
        }
    }

    /**
     * Turns the shadow on or off and redraws.
     */
    public void setDrawShadow(boolean drawShadow) {
        this.drawShadow = drawShadow;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (drawShadow) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == VISIBLE) {
                    // Child left, top, right and bottom are in this container's coordinates, the
                    // same space the canvas uses here, so the card lies exactly under the child's
                    // frame.
                    rectF.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                    canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, shadowPaint);
                }
            }
        }
        // The children draw after the cards and cover them, so only the shadow outside each
        // child's frame shows.
        super.dispatchDraw(canvas);
    }
}
