/*
 * Builds a settings-style row by inflating a layout into this LinearLayout and filling an icon, a
 * title, an optional content line and a trailing arrow from XML attributes. The constructor runs
 * initView once, which finds the four child views and applies the attributes. setContent later
 * reuses the content view found there, so it depends on that inflation having happened during
 * construction.
 */
package com.valsato.health.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsato.health.R;

public class MyLinearLayout extends LinearLayout {

    private ImageView imageView;
    private ImageView imageViewNext;
    private TextView textView;
    private TextView textViewContent;
    private Context mContext;

    public MyLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // Passing this with attachToRoot true makes the inflated views children of this layout, so
        // the findViewById calls below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.mylinearlayout, this, true);
        imageView = findViewById(R.id.linear_img);
        imageViewNext = findViewById(R.id.linear_next);
        textView = findViewById(R.id.linear_text);
        textViewContent = findViewById(R.id.linear_content);
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.MyLinearLayout);
        if (typedArray != null) {
            // The icon falls back to ic_feedback.
            int imgResourceId = typedArray.getResourceId(R.styleable.MyLinearLayout_linear_img, R.drawable.ic_feedback);
            imageView.setImageResource(imgResourceId);
            String title = typedArray.getString(R.styleable.MyLinearLayout_linear_title);
            textView.setText(title);
            String content = typedArray.getString(R.styleable.MyLinearLayout_linear_content);
            // The content line is shown only when the attribute holds non-empty text; otherwise it
            // keeps whatever visibility the inflated layout gives it.
            if (!TextUtils.isEmpty(content)) {
                textViewContent.setText(content);
                textViewContent.setVisibility(VISIBLE);
            }
            // The arrow is visible when the attribute is absent; false sets it GONE so it takes no
            // space in the row.
            boolean isNext = typedArray.getBoolean(R.styleable.MyLinearLayout_linear_next, true);
            if (isNext) {
                imageViewNext.setVisibility(View.VISIBLE);
            } else {
                imageViewNext.setVisibility(View.GONE);
            }
        }
        // Releases the attribute array, so all reads from it must come before this call.
        typedArray.recycle();
    }

    /**
     * Unlike the XML path, this shows the content line even for empty or null text, and it can be
     * called any time after construction.
     */
    public void setContent(String content) {
        textViewContent.setText(content);
        textViewContent.setVisibility(VISIBLE);
    }
}
