/*
 * Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting), which the registry
 * doesn't serve: not its renderer, a plain View that keeps what it is given (data, axes with
 * their formatters and limit lines, marker) for the code and tests to read, and draws it simply:
 * each data set as a straight polyline (with its fill and value labels), the left axis's limit
 * lines, the x labels, and on a tap the marker over the nearest entry of the first data set. All
 * entries always fit the view, so the zoom, drag, visible-range and animation settings only accept
 * their values.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private LineData data;
    private MarkerView marker;
    private Highlight highlight;
    private boolean touchEnabled = true;
    /**
     * Left, top, right, bottom space around the plot, in px.
     */
    private final float[] offsets = new float[4];
    /**
     * The value ranges of the last drawing: minX, maxX, minY, maxY.
     */
    private final float[] range = new float[4];

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setViewPortOffsets(30 * density, 15 * density, 15 * density, 25 * density);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * The stand-in draws no description.
     */
    public void setDescription(Description description) {
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    /**
     * Null until setData, and again after clear.
     */
    public LineData getData() {
        return data;
    }

    public void clear() {
        data = null;
        highlight = null;
        invalidate();
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        offsets[0] = left;
        offsets[1] = top;
        offsets[2] = right;
        offsets[3] = bottom;
        invalidate();
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    /**
     * Ignored here; with true the library fills the plot area with its grid background colour.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    /**
     * Ignored here; with true the library draws a border around the plot area.
     */
    public void setDrawBorders(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setScaleMinima(float scaleX, float scaleY) {
    }

    public void setVisibleXRange(float minXRange, float maxXRange) {
    }

    public void setVisibleXRangeMinimum(float minXRange) {
    }

    public void moveViewToX(float xValue) {
    }

    public void animateX(int durationMillis) {
    }

    public void animateY(int durationMillis) {
    }

    private float pixelX(float x) {
        return offsets[0] + (x - range[0]) * (getWidth() - offsets[0] - offsets[2]) / (range[1] - range[0]);
    }

    private float pixelY(float y) {
        return getHeight() - offsets[3] - (y - range[2]) * (getHeight() - offsets[1] - offsets[3]) / (range[3] - range[2]);
    }

    /**
     * Fills range from the entries and the left axis's limit lines and minimum; false when there is
     * no entry.
     */
    private boolean computeRange() {
        range[0] = range[2] = Float.MAX_VALUE;
        range[1] = range[3] = -Float.MAX_VALUE;
        for (int i = 0; data != null && i < data.getDataSetCount(); i++) {
            LineDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry entry = set.getEntryForIndex(j);
                range[0] = Math.min(range[0], entry.getX());
                range[1] = Math.max(range[1], entry.getX());
                range[2] = Math.min(range[2], entry.getY());
                range[3] = Math.max(range[3], entry.getY());
            }
        }
        if (range[0] > range[1]) {
            return false;
        }
        for (LimitLine limitLine : axisLeft.getLimitLines()) {
            range[2] = Math.min(range[2], limitLine.getLimit());
            range[3] = Math.max(range[3], limitLine.getLimit());
        }
        if (axisLeft.isAxisMinCustom()) {
            range[2] = axisLeft.getAxisMinimum();
        }
        // A single x or y value still needs a span to scale by.
        if (range[1] - range[0] < 1) {
            range[1] = range[0] + 1;
        }
        if (range[3] - range[2] < 1e-3f) {
            range[3] = range[2] + 1;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no entry nothing is drawn, where the library shows its no-data text in the middle
        // of the view.
        if (!computeRange()) {
            return;
        }
        float left = offsets[0];
        float right = getWidth() - offsets[2];
        float bottom = getHeight() - offsets[3];
        paint.setTextSize(10 * density);
        // Unlike the library, no y-axis labels, grid lines or axis lines are drawn, so the limit
        // lines are the only value marks.
        for (LimitLine limitLine : axisLeft.getLimitLines()) {
            float y = pixelY(limitLine.getLimit());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(limitLine.getLineColor());
            paint.setPathEffect(limitLine.getDashPathEffect());
            canvas.drawLine(left, y, right, y, paint);
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(limitLine.getTextColor());
            canvas.drawText(limitLine.getLabel(), right - paint.measureText(limitLine.getLabel()), y - 3 * density, paint);
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = data.getDataSetByIndex(i);
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path line = new Path();
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry entry = set.getEntryForIndex(j);
                if (j == 0) {
                    line.moveTo(pixelX(entry.getX()), pixelY(entry.getY()));
                } else {
                    line.lineTo(pixelX(entry.getX()), pixelY(entry.getY()));
                }
            }
            if (set.isDrawFilledEnabled() && set.getFillDrawable() != null) {
                Path fill = new Path(line);
                fill.lineTo(pixelX(set.getEntryForIndex(set.getEntryCount() - 1).getX()), bottom);
                fill.lineTo(pixelX(set.getEntryForIndex(0).getX()), bottom);
                fill.close();
                int saved = canvas.save();
                canvas.clipPath(fill);
                set.getFillDrawable().setBounds((int) left, (int) offsets[1], (int) right, (int) bottom);
                set.getFillDrawable().draw(canvas);
                canvas.restoreToCount(saved);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * density);
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
            // Every entry gets its label here, while the library drops value labels once a data
            // set has more entries than the maximum visible count (100 by default) times the zoom.
            if (set.isDrawValuesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getValueTextColor());
                paint.setTextSize(set.getValueTextSize() * density);
                paint.setTextAlign(Paint.Align.CENTER);
                for (int j = 0; j < set.getEntryCount(); j++) {
                    Entry entry = set.getEntryForIndex(j);
                    canvas.drawText(set.getValueFormatter().getFormattedValue(entry.getY()),
                            pixelX(entry.getX()), pixelY(entry.getY()) - 5 * density, paint);
                }
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setTextSize(10 * density);
            }
        }
        // One label per entry of the first data set, at its x, where the library spaces its labels
        // over the axis range.
        if (xAxis.isEnabled() && data.getDataSetCount() > 0) {
            LineDataSet set = data.getDataSetByIndex(0);
            float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + 14 * density : offsets[1] - 4 * density;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF999999);
            paint.setTextAlign(Paint.Align.CENTER);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry entry = set.getEntryForIndex(j);
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(entry.getX()), pixelX(entry.getX()), y, paint);
            }
            paint.setTextAlign(Paint.Align.LEFT);
        }
        if (highlight != null && marker != null) {
            marker.draw(canvas, pixelX(highlight.getX()), pixelY(highlight.getY()));
        }
    }

    /**
     * A tap selects the entry of the first data set nearest to it and shows the marker there.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !computeRange()) {
            return false;
        }
        // Every ACTION_UP counts, even after a drag, and only the first data set is searched. A
        // second tap on the selected entry keeps it selected, where the library takes only taps,
        // searches every data set and clears the selection on such a tap.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            LineDataSet set = data.getDataSetByIndex(0);
            Entry nearest = null;
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry entry = set.getEntryForIndex(j);
                if (nearest == null || Math.abs(pixelX(entry.getX()) - event.getX()) < Math.abs(pixelX(nearest.getX()) - event.getX())) {
                    nearest = entry;
                }
            }
            if (nearest != null) {
                highlight = new Highlight(nearest.getX(), nearest.getY());
                if (marker != null) {
                    marker.refreshContent(nearest, highlight);
                }
                invalidate();
            }
        }
        return true;
    }
}
