/*
 * Renders a chat list by each message's type. Type 0 is a left-side service bubble, type 1 a
 * right-side user bubble with the user's avatar, and any other type a centred date or notice line
 * from the message text. In bubbles, msgtype 2 means the message text is an image address loaded
 * by Glide with a placeholder, and other msgtypes are shown as text.
 */
package com.valsato.health.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valsato.health.R;
import com.valsato.health.bean.MainUserBean;
import com.valsato.health.bean.MsgBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MsgAdapter extends BaseQuickAdapter<MsgBean, BaseViewHolder> {
    /**
     * Avatar source for right-side rows. It may be null, and setUserBean only swaps the field, so
     * rows already bound keep their old avatar until rebound.
     */
    private MainUserBean userBean;

    public MsgAdapter(@Nullable List<MsgBean> data, MainUserBean userBean) {
        super(R.layout.recyclerview_msg, data);
        this.userBean = userBean;
        // Taps on either image in a bubble reach the adapter's child-click listener.
        addChildClickViewIds(R.id.msg_img, R.id.msg_kf_img);
    }

    public void setUserBean(MainUserBean userBean) {
        this.userBean = userBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgBean item) {
        Log.e("TAG", "convert: " + item.getMsg() + "  " + item.getContentText());
        switch (item.getType()) {
            case 0:
                // Every branch sets the visibility of all three containers, so a recycled row
                // never shows another type's layout.
                helper.setVisible(R.id.msg_left, true).setGone(R.id.msg_date, true).setGone(R.id.msg_right, true);
                // For msgtype 2 the text view is hidden and getMsg is treated as an image address.
                if (item.getMsgtype() == 2) {
                    helper.setGone(R.id.msg_service, true).setVisible(R.id.msg_kf_img, true);
                    RequestBuilder<Drawable> requestBuilder = Glide.with(getContext()).load(item.getMsg()).
                            placeholder(R.drawable.ic_placeholder);
                    requestBuilder.into((ImageView) helper.getView(R.id.msg_kf_img));
                } else {
                    helper.setGone(R.id.msg_kf_img, true).setVisible(R.id.msg_service, true);
                    helper.setText(R.id.msg_service, item.getMsg());
                }
                break;
            case 1:
                helper.setGone(R.id.msg_left, true).setGone(R.id.msg_date, true).setVisible(R.id.msg_right, true);
                if (item.getMsgtype() == 2) {
                    Log.e("TAG", "convert: right  " + item.getMsg());
                    helper.setGone(R.id.msg_user, true).setVisible(R.id.msg_img, true);
                    RequestBuilder<Drawable> requestBuilder = Glide.with(getContext()).load(item.getMsg()).
                            placeholder(R.drawable.ic_placeholder);
                    requestBuilder.into((ImageView) helper.getView(R.id.msg_img));
                } else {
                    helper.setVisible(R.id.msg_user, true).setGone(R.id.msg_img, true);
                    helper.setText(R.id.msg_user, item.getMsg());
                }
                CircleImageView imageView = helper.getView(R.id.msg_header);
                // A null user bean leaves the header untouched. With no avatar, gender 1 gives the
                // woman picture and 0 the man picture, and other values set nothing.
                if (userBean != null) {
                    if (!TextUtils.isEmpty(userBean.getU_avatar())) {
                        String url = userBean.getU_avatar();
                        Glide.with(getContext()).load(url).into(imageView);
                    } else if (TextUtils.isEmpty(userBean.getU_avatar()) && userBean.isU_gender() == 1) {
                        imageView.setImageResource(R.drawable.ic_woman_b);
                    } else if (TextUtils.isEmpty(userBean.getU_avatar()) && userBean.isU_gender() == 0) {
                        imageView.setImageResource(R.drawable.ic_man_b);
                    }
                }

                break;
            default:
                // Any type other than 0 or 1 shows only the date container, with the message text
                // in it.
                helper.setGone(R.id.msg_left, true).setVisible(R.id.msg_date, true).setGone(R.id.msg_right, true).
                        setText(R.id.msg_date, item.getMsg());

                break;

        }


    }
}
