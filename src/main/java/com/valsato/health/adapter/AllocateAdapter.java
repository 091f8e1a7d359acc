/*
 * Binds each Allocate item to one row of the recyclerview_allocate layout. The row shows the
 * user's nickname, an avatar loaded by Glide or a gender-based default picture, and a check mark
 * that follows the item's selected flag.
 */
package com.valsato.health.adapter;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valsato.health.R;
import com.valsato.health.bean.Allocate;
import com.valsato.health.customview.MyImageView;
import com.valsato.health.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AllocateAdapter extends BaseQuickAdapter<Allocate, BaseViewHolder> {
    public AllocateAdapter(@Nullable List<Allocate> list) {
        super(R.layout.recyclerview_allocate, list);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, Allocate item) {

        /***
         * 加载头像
         * */
        CircleImageView circleImageView = helper.getView(R.id.allocate_img);
        // With no user bean, the name and avatar are left as they were, so a recycled row can
        // still show the previous item's values.
        if (item.getUserBean() != null) {
            helper.setText(R.id.allocate_name, item.getUserBean().getM_nickname());

            if (!TextUtils.isEmpty(item.getUserBean().getM_avatar())) {
                Glide.with(getContext()).load(item.getUserBean().getM_avatar()).into(circleImageView);
            } else {
                // A null or empty avatar URL falls back to the drawable that Utils.getImgRes picks
                // from the gender flag.
                circleImageView.setImageResource(Utils.getImgRes(item.getUserBean().isM_gender()));
            }
        }
        MyImageView selectView = helper.getView(R.id.allocate_select);
        // The check state is set on every bind, so it stays correct after a row is recycled.
        selectView.setChecked(item.isSelected());

    }
}
