/*
 * Draws from the arrays canvasContent stores; each call ends in invalidate, so onDraw repaints
 * with them. onDraw splits the padded width into equal bands, paints the bar, labels the joins
 * with thresholds and the bands with names, and then the marker. getBand picks the marker's band
 * by counting the limits the value has reached, and getFraction places it inside that band by
 * linear interpolation. Every band is equally wide whatever range it covers. Height defaults to
 * 68dp and width follows the parent.
 */
package com.valsato.health.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.valsato.health.base.Constant;

/**
 * Range chart of one body metric: a bar of equal-width coloured bands, one per status
 * (statusNames), with the thresholds at the joins between bands, the status names under the bands,
 * and a marker with the value above the bar in the colour of the band the value falls in.
 * thresholds holds the limits between the bands (one fewer than statusNames); a value below
 * thresholds[0] is in the first band and a value at or above the last limit in the last band. A
 * value of 0 or less (no reading) draws the bands without a marker.
 */
public class BodyStateView extends View {

    private static final int DEFAULT_HEIGHT_DP = 68;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();
    private final Path path = new Path();
    /**
     * density scales the geometry in dp and scaledDensity the text in sp, so the font-size setting
     * enlarges labels but not the bar.
     */
    private final float density;
    private final float scaledDensity;

    /**
     * Empty arrays make onDraw return at once before the first canvasContent call, instead of
     * failing on null.
     */
    private String[] statusNames = new String[0];
    private float[] thresholds = new float[0];
    /**
     * Null until the first canvasContent call; getBandColor then falls back to gray.
     */
    private String[] colors;
    private float value;
    /**
     * Which of the three values of a Home row is drawn (0, 1 or 2); -1 until a caller gives one.
     */
    private int state = -1;

    public BodyStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        scaledDensity = getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Draws with the default colours, Constant.COLORS.
     */
    public void canvasContent(String[] statusNames, float[] thresholds, float value) {
        canvasContent(statusNames, thresholds, value, Constant.COLORS);
    }

    /**
     * colors are strings Color.parseColor reads, one per band; bands past the end of the array take
     * its last colour. The state stays as it was.
     */
    public void canvasContent(String[] statusNames, float[] thresholds, float value, String[] colors) {
        // The arrays are kept by reference, so changing their contents later alters the next draw.
        this.statusNames = statusNames;
        this.thresholds = thresholds;
        this.value = value;
        this.colors = colors;
        // The view's size does not depend on these values, so a redraw is enough and no new layout
        // pass is requested.
        invalidate();
    }

    /**
     * State is stored before the four-argument overload runs, because that overload leaves it
     * unchanged.
     */
    public void canvasContent(String[] statusNames, float[] thresholds, float value, String[] colors, int state) {
        this.state = state;
        canvasContent(statusNames, thresholds, value, colors);
    }

    public int getState() {
        return state;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 68dp unless the parent gives an exact size or a smaller upper limit.
        int height = resolveSize((int) (DEFAULT_HEIGHT_DP * density), heightMeasureSpec);
        // getDefaultSize returns the parent's size for both AT_MOST and EXACTLY, so wrap_content
        // also fills the available width.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = statusNames.length;
        if (count == 0) {
            return;
        }
        float left = getPaddingLeft() + 10 * density;
        float right = getWidth() - getPaddingRight() - 10 * density;
        // Example: width 720 px, density 2, no padding gives left 20 and right 700; with three
        // names each band is 680 / 3 ≈ 226.7 px wide.
        float bandWidth = (right - left) / count;
        // The bar sits 24dp down, 6dp tall, leaving room above it for the marker (barTop - 8dp to
        // barTop - 2dp) and the value text (baseline at barTop - 11dp).
        float barTop = getPaddingTop() + 24 * density;
        float barBottom = barTop + 6 * density;

        // Bands; the outer ends of the first and last band are rounded.
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            paint.setColor(getBandColor(i));
            float bandLeft = left + i * bandWidth;
            rectF.set(bandLeft, barTop, bandLeft + bandWidth, barBottom);
            // Half the bar height, which makes the ends semicircles.
            float radius = (barBottom - barTop) / 2;
            if (count == 1) {
                canvas.drawRoundRect(rectF, radius, radius, paint);
            } else if (i == 0) {
                canvas.drawRoundRect(rectF, radius, radius, paint);
                // The round rect rounds both ends of the first band; a plain rect over its right
                // half squares the inner end so it meets the next band flush.
                canvas.drawRect(bandLeft + bandWidth / 2, barTop, bandLeft + bandWidth, barBottom, paint);
            } else if (i == count - 1) {
                canvas.drawRoundRect(rectF, radius, radius, paint);
                canvas.drawRect(bandLeft, barTop, bandLeft + bandWidth / 2, barBottom, paint);
            } else {
                canvas.drawRect(rectF, paint);
            }
        }

        // Thresholds at the joins, status names under the bands.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * scaledDensity);
        paint.setFakeBoldText(false);
        paint.setColor(Color.parseColor("#999999"));
        // Labels only the inner joins, join i with thresholds[i - 1]. If fewer limits than joins
        // are given, the rest stay blank; surplus limits are never drawn.
        for (int i = 1; i < count && i - 1 < thresholds.length; i++) {
            canvas.drawText(format(thresholds[i - 1]), left + i * bandWidth, barBottom + 16 * density, paint);
        }
        paint.setTextSize(12 * scaledDensity);
        for (int i = 0; i < count; i++) {
            paint.setColor(getBandColor(i));
            canvas.drawText(statusNames[i], left + (i + 0.5f) * bandWidth, barBottom + 32 * density, paint);
        }

        // A value of 0 or less means no reading, so the bands and labels stay but no marker is
        // drawn.
        if (value <= 0) {
            return;
        }
        // Marker: a triangle pointing at the bar, with the value above it.
        int band = getBand(value);
        // Example: names low, normal, high; thresholds 18.5 and 24; value 21. getBand gives 1, and
        // getFraction (21 - 18.5) / (24 - 18.5) ≈ 0.45, so x is left + 1.45 band widths.
        float x = left + (band + getFraction(band, value)) * bandWidth;
        paint.setColor(getBandColor(band));
        float half = 5 * density;
        path.reset();
        // A triangle 10dp wide, pointing down, with its tip 2dp above the bar.
        path.moveTo(x - half, barTop - 8 * density);
        path.lineTo(x + half, barTop - 8 * density);
        path.lineTo(x, barTop - 2 * density);
        path.close();
        canvas.drawPath(path, paint);
        paint.setTextSize(12 * scaledDensity);
        paint.setFakeBoldText(true);
        String text = format(value);
        // Keeps the value text inside the view near the ends of the bar.
        float textHalf = paint.measureText(text) / 2;
        // Clamps the text centre to [textHalf, width - textHalf]; a value text 40 px wide at x 5
        // is centred at 20, so it starts at 0.
        float textX = Math.max(textHalf, Math.min(getWidth() - textHalf, x));
        canvas.drawText(text, textX, barTop - 11 * density, paint);
    }

    private int getBandColor(int band) {
        if (colors == null || colors.length == 0) {
            return Color.GRAY;
        }
        // A band index past the array takes the last colour. A string Color.parseColor cannot read
        // makes it throw during onDraw.
        return Color.parseColor(colors[Math.min(band, colors.length - 1)]);
    }

    /**
     * The band the value falls in: the number of limits it has reached.
     */
    private int getBand(float value) {
        int band = 0;
        // Bounding i by statusNames.length - 1 keeps band at most count - 1, so surplus limits
        // never point past the last band. With ascending limits the last one reached decides, and
        // a value equal to a limit belongs to the band above it.
        for (int i = 0; i < thresholds.length && i < statusNames.length - 1; i++) {
            if (value >= thresholds[i]) {
                band = i + 1;
            }
        }
        return band;
    }

    /**
     * Where the value lies inside its band, from 0 to 1. The open first and last bands are taken
     * as wide as their neighbour (or as the limit itself when there is only one limit).
     */
    private float getFraction(int band, float value) {
        // Same bound as in getBand, so band == limits always means the last band actually drawn.
        int limits = Math.min(thresholds.length, statusNames.length - 1);
        if (limits == 0) {
            return 0.5f;
        }
        float low;
        float high;
        if (band == 0) {
            high = thresholds[0];
            // Example with thresholds 18.5 and 24: the first band spans 13 to 18.5, so 16 gives
            // (16 - 13) / 5.5 ≈ 0.55. With the single limit 50 it spans 0 to 50.
            low = high - (limits > 1 ? thresholds[1] - thresholds[0] : Math.abs(thresholds[0]));
        } else if (band == limits) {
            low = thresholds[limits - 1];
            // Example with thresholds 18.5 and 24: the last band spans 24 to 29.5, so 35 gives
            // 2.0, which the clamp below brings to 0.98.
            high = low + (limits > 1 ? thresholds[limits - 1] - thresholds[limits - 2] : Math.abs(thresholds[0]));
        } else {
            low = thresholds[band - 1];
            high = thresholds[band];
        }
        // Avoids dividing by zero or a negative width when two limits are equal or descending, or
        // when the only limit is 0.
        if (high <= low) {
            return 0.5f;
        }
        float fraction = (value - low) / (high - low);
        // Keeps the marker inside its own band and off the joins, however far outside the limits
        // the value lies.
        return Math.max(0.02f, Math.min(0.98f, fraction));
    }

    private String format(float number) {
        if (number == (int) number) {
            return String.valueOf((int) number);
        }
        // One decimal: 18.46 × 10 = 184.6 rounds to 185, shown as 18.5. The branch above shows
        // 24.0 as 24.
        return String.valueOf(Math.round(number * 10) / 10f);
    }
}
