/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which the registry
 * doesn't serve: a FrameLayout hosting its content view. Pulling the content down (while it is
 * scrolled to its top) by more than 64dp and letting go starts a refresh; autoRefresh starts one
 * without a pull. A refresh calls OnRefreshListener and lasts until finishRefresh. There is no
 * header art and no load-more footer.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final float triggerDistance;
    private final int touchSlop;
    private float downY;
    private boolean dragging;
    private boolean refreshing;
    private OnRefreshListener onRefreshListener;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        triggerDistance = 64 * context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
        return this;
    }

    /**
     * Load-more is not offered by this layout (lists page through their own adapter), so there is
     * nothing to switch.
     */
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }

    /**
     * Starts a refresh as if pulled. The listener is called from the main thread's queue, so a
     * listener set right after this call still gets it.
     *
     * @return false when a refresh is already running
     */
    public boolean autoRefresh() {
        if (refreshing) {
            return false;
        }
        refreshing = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyRefresh();
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    private void notifyRefresh() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else {
            // With no listener the refresh ends at once, whereas SmartRefreshLayout ends it by
            // itself after three seconds.
            refreshing = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                boolean contentAtTop = getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1);
                if (!refreshing && contentAtTop && event.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The content follows the finger at half speed.
        float pulled = refreshing ? 0 : Math.max(0, (event.getY() - downY) / 2);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (getChildCount() > 0) {
                    getChildAt(0).setTranslationY(pulled);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getChildCount() > 0) {
                    getChildAt(0).setTranslationY(0);
                }
                dragging = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && pulled >= triggerDistance) {
                    refreshing = true;
                    notifyRefresh();
                }
                return true;
            default:
                return true;
        }
    }
}
