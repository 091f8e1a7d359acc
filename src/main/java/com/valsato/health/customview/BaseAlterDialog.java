/*
 * Builds the Dialog once in the constructor: it inflates the layout, stretches it to the screen
 * width, centres it and looks up the four views. Callers then set the title, cancelable flag and
 * button listeners and call show(), which applies the stored flag and title before showing. The
 * button setters change the views at once, so they work before or after show(); only the title and
 * cancelable state wait for show().
 */
package com.valsato.health.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.valsato.health.R;
import com.valsato.health.utils.NoDoubleClickListener;

/**
 * Alert dialog over a layout the caller gives. The layout holds the buttons R.id.dialog_cancel
 * and R.id.dialog_ok, and may hold R.id.dialog_title and R.id.dialog_content for the title and
 * the content text. Settings made through the setters only take effect when show() runs.
 */
public class BaseAlterDialog {

    private final Context mContext;
    /**
     * Kept here and handed to the dialog only in show(), so it can be set before or between shows.
     */
    private boolean isCancelable = true;
    private boolean isShowTitle = false;

    @LayoutRes
    private final int resource;
    private Dialog dialog;
    private final String mContent;

    private TextView mTitleTv;
    private TextView mInfoTv;
    private TextView mCancelBtn;
    private TextView mOkBtn;
    private String mTitle;

    /**
     * For a layout that carries its own text.
     */
    public BaseAlterDialog(Context context, @LayoutRes int resource) {
        this(context, null, resource);
    }

    public BaseAlterDialog(Context context, String content, @LayoutRes int resource) {
        this.mContext = context;
        this.mContent = content;
        this.resource = resource;
        initDialog();
    }

    private void initDialog() {
        dialog = new Dialog(mContext, R.style.MyDialog);
        View view = LayoutInflater.from(mContext).inflate(resource, null);
        dialog.setContentView(view);
        // The view is inflated without a parent, so it only has LayoutParams after setContentView
        // has added it to the window.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Full screen width in pixels, whatever width the layout file gives its root.
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.MenuDialog_Animation);

        mTitleTv = view.findViewById(R.id.dialog_title);
        mInfoTv = view.findViewById(R.id.dialog_content);
        // Both buttons have to exist in the layout: findViewById returns null otherwise, and the
        // button setters call methods on these fields.
        mCancelBtn = view.findViewById(R.id.dialog_cancel);
        mOkBtn = view.findViewById(R.id.dialog_ok);
        // Without a content string the layout's own text stays.
        if (mContent != null && mInfoTv != null) {
            mInfoTv.setText(mContent);
        }
    }

    /**
     * 设置是否可以关闭
     */
    public void setCancelable(boolean canCancel) {
        isCancelable = canCancel;
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // A null title still sets the flag, so show() makes the title view visible with empty
        // text.
        isShowTitle = true;
        mTitle = title;
    }

    /**
     * 设置确定按钮. The listener decides whether to call dismiss(); a later call replaces it.
     */
    public void setmOkBtn(NoDoubleClickListener onClickListener) {
        mOkBtn.setOnClickListener(onClickListener);
    }

    /**
     * Sets the OK button's text as well.
     */
    public void setmOkBtn(String text, NoDoubleClickListener onClickListener) {
        mOkBtn.setText(text);
        mOkBtn.setOnClickListener(onClickListener);
    }

    /**
     * 设置取消按钮
     */
    public void setmCancelBtn(NoDoubleClickListener onClickListener) {
        mCancelBtn.setOnClickListener(onClickListener);
    }

    /**
     * Sets the cancel button's text as well.
     */
    public void setmCancelBtn(String text, NoDoubleClickListener onClickListener) {
        mCancelBtn.setText(text);
        mCancelBtn.setOnClickListener(onClickListener);
    }

    /**
     * 显示对话框
     */
    public void show() {
        // Re-applied on every show, so a change made between shows takes effect at the next one. A
        // touch outside never cancels, even when back may.
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(false);
        // Until setTitle is called, the title view keeps the text and visibility the layout gives
        // it; once made visible here it is never hidden again.
        if (isShowTitle && mTitleTv != null) {
            mTitleTv.setText(mTitle);
            mTitleTv.setVisibility(View.VISIBLE);
        }
        dialog.show();
    }

    /**
     * 让dialog隐藏
     */
    public void dismiss() {
        // Does nothing when the dialog is not showing, so it can be called repeatedly.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
