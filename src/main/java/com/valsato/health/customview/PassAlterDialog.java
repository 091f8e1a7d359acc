/*
 * Wraps an Android Dialog that holds a two-field password form for a new and a confirming
 * password, each with an eye icon that toggles between masked and plain text. The constructor
 * builds the dialog and looks up all its views at once, so the getters and button-listener setters
 * work right after construction. The option setters only store flags, and show() applies them to
 * the dialog, the title and the buttons when it runs. Callers read the typed passwords through the
 * public fields or getters and wire OK and cancel with NoDoubleClickListener.
 */
package com.valsato.health.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;

import com.valsato.health.R;
import com.valsato.health.utils.NoDoubleClickListener;

public class PassAlterDialog {

    private final Context mContext;
    /**
     * By default the back key can close the dialog, but a touch outside it cannot.
     */
    private boolean isCancelable = true;
    private boolean isCanCancelTouchOutside = false;
    private boolean isShowOkBtn = true;
    private boolean isShowCancelBtn = true;
    private boolean isShowTitle = false;

    /**
     * The three-argument constructor can replace this layout. The replacement must contain every
     * id looked up in initDialog, or findViewById returns null and the listener setup throws.
     */
    @LayoutRes
    private int resource = R.layout.dialog_pass;
    private Dialog dialog;
    private final String mContent;

    private TextView mTitleTv;
    private TextView mInfoTv;
    private TextView mCancelBtn;
    private TextView mOkBtn;
    private String mTitle;
    public EditText newEditText;
    public EditText confirmEditText;

    public PassAlterDialog(Context context, String content) {
        this.mContext = context;
        this.mContent = content;
        initDialog();
    }

    public PassAlterDialog(Context context, String content, @LayoutRes int resource) {
        this.mContext = context;
        this.mContent = content;
        this.resource = resource;
        initDialog();
    }

    private void initDialog() {
        dialog = new Dialog(mContext, R.style.MyDialog);
        View view = LayoutInflater.from(mContext).inflate(resource, null);
        dialog.setContentView(view);
        // This read must come after setContentView, which attaches the view and gives it layout
        // params. A root inflated with a null parent has none until then.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Stretches the content to the full screen width in pixels.
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.MenuDialog_Animation);


        newEditText = view.findViewById(R.id.modify_pass_new);
        confirmEditText = view.findViewById(R.id.modify_pass_confirm);
        MyImageView newEyeView = view.findViewById(R.id.modify_img);
        MyImageView confirmEyeView = view.findViewById(R.id.modify_img2);
        // Both eye icons share passWordEyeClick, each bound to its own field and icon.
        newEyeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passWordEyeClick(newEditText, newEyeView);
            }
        });
        confirmEyeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passWordEyeClick(confirmEditText, confirmEyeView);
            }
        });
        mTitleTv = view.findViewById(R.id.dialog_title);
        mInfoTv = view.findViewById(R.id.dialog_content);
        mCancelBtn = view.findViewById(R.id.dialog_cancel);
        mOkBtn = view.findViewById(R.id.dialog_ok);
    }
     public EditText getNewEdit(){
        return newEditText;

     }

     public EditText getConfirmEdit(){
        return confirmEditText;
     }
    /**
     * A checked eye means the text is currently shown. A click flips the icon and switches the
     * field to masked or plain text to match.
     */
    private void passWordEyeClick(EditText passWordEditText, MyImageView eyeView) {
        if (eyeView.isChecked()) {
            eyeView.setChecked(false);
            passWordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            eyeView.setChecked(true);
            passWordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

        //切换显示方式后重置光标，否则光标会自动切换到初始位置0.
        passWordEditText.setSelection(passWordEditText.getText().length());
    }

    /**
     * 设置是否可以关闭
     */
    public void setCancelable(boolean canCancel) {
        isCancelable = canCancel;
    }

    /**
     * 设置是否可以在dialog之外区域消失
     */
    public void setCanCancelTouchOutside(boolean canCancelTouchOutside) {
        isCanCancelTouchOutside = canCancelTouchOutside;
    }


    /**
     * 是否显示确定按钮
     */
    public void isShowOkBtn(boolean isShow) {
        isShowOkBtn = isShow;
    }

    /**
     * 是否显示取消按钮
     */
    public void isShowCancelBtn(boolean isShow) {
        isShowCancelBtn = isShow;
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // Only a call here makes show() fill and reveal the title. Otherwise the title view keeps
        // its layout visibility.
        isShowTitle = true;
        mTitle = title;
    }

    /**
     * 设置确定按钮
     */
    public void setmOkBtn(NoDoubleClickListener onClickListener) {
        // Unlike the flags, this applies to the button at once, so it works before or after
        // show(). Nothing in this class dismisses the dialog on click, so the listener must call
        // dismiss() itself.
        mOkBtn.setOnClickListener(onClickListener);

    }

    /**
     * 设置取消按钮
     */
    public void setmCancelBtn(NoDoubleClickListener onClickListener) {
        mCancelBtn.setOnClickListener(onClickListener);
    }

    /**
     * 显示对话框
     */
    public void show() {
        if (dialog != null) {
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(isCanCancelTouchOutside);
            // The flags take effect only when show() runs. Views set GONE here are never made
            // visible again by this class.
            if (isShowTitle) {
                mTitleTv.setText(mTitle);
                mTitleTv.setVisibility(View.VISIBLE);
            }

            // At most one button is hidden per show. If OK is hidden, the cancel setting is
            // ignored, so passing false to both hides only OK. The remaining button gets the
            // single-button background.
            if (!isShowOkBtn) {
                mOkBtn.setVisibility(View.GONE);
                mCancelBtn.setBackgroundResource(R.drawable.custom_dialog_only_ok);
            } else if (!isShowCancelBtn) {
                mCancelBtn.setVisibility(View.GONE);
                mOkBtn.setBackgroundResource(R.drawable.custom_dialog_only_ok);
            }

            dialog.show();
        } else {
            Toast.makeText(mContext, "对话框创建失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void setOnKeyDownListener(DialogInterface.OnKeyListener onKeyDownListener) {
        // This passes straight to the Dialog and replaces any key listener set earlier.
        dialog.setOnKeyListener(onKeyDownListener);
    }

    /**
     * Returns the stored flag, which reaches the dialog only on the next show().
     */
    public boolean isCancelable() {
        return isCancelable;
    }

    /**
     * 让dialog隐藏
     */
    public void dismiss() {
        // The isShowing check makes this a no-op when the dialog is not on screen, so repeated
        // calls are harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
