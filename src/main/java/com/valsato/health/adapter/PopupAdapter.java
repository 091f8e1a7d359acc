/*
 * Fills one popup list row per UserBean with the nickname and a header image chosen from the bean.
 * A pic value of 1 always ends on the add-user icon, because that check runs last. With pic 0, an
 * empty avatar gives a gender drawable, and a non-empty one is loaded by Glide into the circular
 * view.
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

public class PopupAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {

    public PopupAdapter(@Nullable List<UserBean> data) {
        super(R.layout.recyclerview_popup, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserBean userBean) {
        baseViewHolder.setText(R.id.popup_name, userBean.getM_nickname());
        // With no avatar, gender 1 picks the woman icon and 0 the man icon; any other value leaves
        // whatever image the recycled row last showed.
        if (TextUtils.isEmpty(userBean.getM_avatar()) && userBean.getPic() == 0) {
            if (userBean.isM_gender() == 1) {
                baseViewHolder.setImageResource(R.id.popup_header, R.drawable.ic_woman_b);
            } else if (userBean.isM_gender() == 0) {
                baseViewHolder.setImageResource(R.id.popup_header, R.drawable.ic_man_b);
            }

        } else if (!TextUtils.isEmpty(userBean.getM_avatar()) && userBean.getPic() == 0) {
            Log.e("TAG","convert: " +  userBean.getM_avatar());
            Glide.with(getContext()).load(userBean.getM_avatar()).into((CircleImageView) baseViewHolder.getView(R.id.popup_header));
        }
        if (userBean.getPic() == 1){
            baseViewHolder.setImageResource(R.id.popup_header,R.drawable.ic_adduser);
        }

    }


}
