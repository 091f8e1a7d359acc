/*
 * Renders views into white-backed ARGB_8888 bitmaps that may be taller than the screen. For a
 * RecyclerView, it creates and binds a fresh view holder for every adapter position, measures each
 * at the list width and stacks them, so off-screen rows are included and the list's own views are
 * untouched. For a ScrollView, it sums its children's laid-out heights and draws them from the
 * top. Both return null when there is nothing to draw.
 */
package com.valsato.health.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Screenshots of long content for sharing: the whole list or scroll view, not only the part on
 * screen, on a white background.
 */
public class SystemUtil {

    /**
     * Draws every row of recyclerView's adapter, one under the other, at the list's width (the
     * screen's width if the list is not laid out yet). Returns null for an empty list.
     */
    public static Bitmap snapRecyclerView(Activity activity, RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return null;
        }
        int width = recyclerView.getWidth();
        if (width <= 0) {
            width = activity.getResources().getDisplayMetrics().widthPixels;
        }
        List<View> rows = new ArrayList<>();
        int height = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // createViewHolder and bindViewHolder run the adapter's normal callbacks, so any side
            // effect of binding happens once more for each row here.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            // A row with a fixed height keeps it; others take the height of their content.
            ViewGroup.LayoutParams params = row.getLayoutParams();
            int heightSpec = params != null && params.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Example: a wrap_content row at width 1080 is measured with EXACTLY 1080 and an
            // UNSPECIFIED height, so it reports its content's full height.
            row.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
            // Layout must run before draw so the row's children get positions; without it they
            // draw at zero size.
            row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
            rows.add(row);
            height += row.getMeasuredHeight();
        }
        if (height <= 0) {
            return null;
        }
        // Memory grows with the full height: 1080 × 5000 px at 4 bytes a pixel is 21.6 MB.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        int top = 0;
        for (View row : rows) {
            canvas.save();
            // Each row is translated to its running top and the canvas is restored after it, so
            // offsets do not add up; getHeight equals the measured height because layout used it.
            canvas.translate(0, top);
            row.draw(canvas);
            canvas.restore();
            top += row.getHeight();
        }
        return bitmap;
    }

    /**
     * Draws the whole content of scrollView, including what is scrolled out of sight. Returns
     * null when it has no size yet.
     */
    public static Bitmap shotScrollView(ScrollView scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            // Uses laid-out heights, so an unmeasured child adds 0.
            height += scrollView.getChildAt(i).getHeight();
        }
        if (scrollView.getWidth() <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // draw() would offset by the current scroll position; the children are drawn from the top.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            scrollView.getChildAt(i).draw(canvas);
        }
        return bitmap;
    }
}
