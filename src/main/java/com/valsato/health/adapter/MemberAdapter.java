/*
 * Lists family members with nickname and picture. An item with pic 1 is the add-user entry and
 * shows an add icon. Otherwise the picture is the avatar URL through Glide, or a gender drawable
 * when the URL is empty.
 */
package com.valsato.health.adapter;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valsato.health.R;
import com.valsato.health.bean.UserBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MemberAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {
    public MemberAdapter(@Nullable List<UserBean> data) {
        super(R.layout.recyclerview_add, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean item) {
        helper.setText(R.id.add_text, item.getM_nickname());
        // pic 1 wins over any avatar, so the add entry always shows ic_adduser.
        if (item.getPic() == 1) {
            helper.setImageResource(R.id.add_img, R.drawable.ic_adduser);
        } else if (TextUtils.isEmpty(item.getM_avatar()) && item.getPic() == 0) {
            // Gender 1 gives the woman picture and 0 the man picture. Any other value, or a pic
            // other than 0 or 1, leaves the image unchanged.
            if (item.isM_gender() == 1) {
                helper.setImageResource(R.id.add_img, R.drawable.ic_woman_b);
            } else if (item.isM_gender() == 0) {
                helper.setImageResource(R.id.add_img, R.drawable.ic_man_b);
            }
        } else if (!TextUtils.isEmpty(item.getM_avatar()) && item.getPic() == 0) {
            Log.e("TAG", "convert: "+item.getM_avatar() );
            // The add_img view must be a CircleImageView, or this cast throws.
            Glide.with(getContext()).load(item.getM_avatar()).into((CircleImageView) helper.getView(R.id.add_img));
        }
    }
}
