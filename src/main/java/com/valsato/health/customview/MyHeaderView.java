/*
 * Inflates its layout into itself in the constructor, picks out the back, title and menu views,
 * gives the back view a chevron drawn in code, and applies the XML attributes. The back arrow
 * finishes the Activity found by unwinding the context. The menu text forwards clicks to the
 * TextClickListener, which may be set at any time because the handler reads the field when a click
 * arrives. The setters change the child views directly.
 */
package com.valsato.health.customview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsato.health.R;

/**
 * Title bar of a screen: a back arrow that finishes the screen, a centred title and an optional
 * menu text on the right. Title and menu text come from the header_title and header_menu_text
 * attributes (the menu stays hidden without a text), or from the setters.
 */
public class MyHeaderView extends RelativeLayout {

    private ImageView backView;
    private TextView titleView;
    private TextView menuView;
    /**
     * Null until set; menu clicks before then are dropped.
     */
    private TextClickListener textClickListener;

    public MyHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // attachToRoot true makes the layout's views children of this RelativeLayout;
        // view_my_header must hold the three ids looked up below.
        LayoutInflater.from(getContext()).inflate(R.layout.view_my_header, this, true);
        backView = findViewById(R.id.my_header_back);
        titleView = findViewById(R.id.my_header_title);
        menuView = findViewById(R.id.my_header_menu);
        backView.setImageDrawable(new BackArrowDrawable(getResources().getDisplayMetrics().density));

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyHeaderView);
        // getString returns null when the attribute is absent, and setText(null) leaves the title
        // empty.
        titleView.setText(typedArray.getString(R.styleable.MyHeaderView_header_title));
        String menuText = typedArray.getString(R.styleable.MyHeaderView_header_menu_text);
        // Without a text the menu keeps whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(menuText)) {
            menuView.setText(menuText);
            menuView.setVisibility(VISIBLE);
        }
        // Must come after the last read, because a recycled TypedArray may be reused.
        typedArray.recycle();

        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                // No Activity is found when the view was built with a non-Activity context; the
                // tap then does nothing.
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        menuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textClickListener != null) {
                    textClickListener.onMenuTextClick(v);
                }
            }
        });
    }

    /**
     * The view's context may be a wrapper (appcompat wraps it for tinting), so the wrappers are
     * unwound down to the activity.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            // An Activity is itself a ContextWrapper, so it is tested before unwrapping. The loop
            // ends with null once a base context is no wrapper.
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Setting a text also shows the menu.
     */
    public void setMenuText(String text) {
        menuView.setText(text);
        menuView.setVisibility(VISIBLE);
    }

    /**
     * The colour as a string Color.parseColor reads, such as "#000000".
     */
    public void setMenuTextColor(String color) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot read.
        menuView.setTextColor(Color.parseColor(color));
    }

    /**
     * View.VISIBLE, View.INVISIBLE or View.GONE for the menu text.
     */
    public void setMenuShow(int visibility) {
        // Unlike setMenuText this only changes visibility, so it can hide a menu that already has
        // text.
        menuView.setVisibility(visibility);
    }

    public void setTextClickListener(TextClickListener textClickListener) {
        this.textClickListener = textClickListener;
    }

    public interface TextClickListener {
        void onMenuTextClick(View view);
    }

    /**
     * A left-pointing chevron, drawn in code so the header needs no image resource.
     */
    private static class BackArrowDrawable extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        BackArrowDrawable(float density) {
            // Fixed black; setColorFilter below is the way to recolour it.
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            // Insetting by the full stroke width keeps the round caps, which reach half a stroke
            // past the path, inside the bounds.
            float inset = paint.getStrokeWidth();
            float height = bounds.height() - 2 * inset;
            // Example: 48×48 bounds, density 2, so stroke and inset are 4 px and height is 40.
            // left = 24 - 10 = 14, giving points (34, 4), (14, 24) and (34, 44): a chevron 20 px
            // wide centred on x 24.
            float left = bounds.exactCenterX() - height / 4;
            path.reset();
            path.moveTo(left + height / 2, bounds.top + inset);
            path.lineTo(left, bounds.exactCenterY());
            path.lineTo(left + height / 2, bounds.bottom - inset);
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            // Asks the drawable's callback, here the ImageView, to redraw with the new paint.
            invalidateSelf();
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // Only the stroke is painted and the rest of the bounds stay transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
