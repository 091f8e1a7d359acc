/*
 * Renders a comparison of two records in three row types. The header shows the user's avatar, day,
 * weight and tz. A content row holds the two compared dates. Each footer row shows one metric's
 * two values and their difference. The difference is coloured by its sign, and the last footer
 * gets a rounded bottom background.
 */
package com.valsato.health.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valsato.health.R;
import com.valsato.health.bean.ComparInfo;
import com.valsato.health.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ComparInfoAdapter extends BaseMultiItemQuickAdapter<ComparInfo, BaseViewHolder> {
    public ComparInfoAdapter(List<ComparInfo> data) {
        super(data);
        addItemType(1, R.layout.compar_info_header);
        addItemType(2, R.layout.compar_info_content);
        addItemType(3, R.layout.compar_info_foot);


    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, ComparInfo item) {
        Log.e("TAG", "convert: " + item.getItemType());
        switch (helper.getItemViewType()) {
            case 1:
                CircleImageView circleImageView=helper.getView(R.id.compar_header_img);
                /**
                 *加载用户头像
                 * */
                if (item.getUserBean()!=null){
                    if (!TextUtils.isEmpty(item.getUserBean().getM_avatar())){
                        Glide.with(getContext()).load(item.getUserBean().getM_avatar()).into(circleImageView);
                    }else {
                        circleImageView.setImageResource(Utils.getImgRes(item.getUserBean().isM_gender()));
                    }
                }

                helper.setText(R.id.compar_header_day, item.getDay())
                        .setText(R.id.compar_header_weight, item.getWeight())
                        .setText(R.id.compar_header_tz, item.getTz());
                break;
            case 2:

                helper.setText(R.id.compar_content_date, item.getComparDateOne()).
                        setText(R.id.compar_content_date2, item.getComparDateTwo());
                break;
            case 3:
                helper.setText(R.id.compar_foot_text, item.getTitle())
                        .setText(R.id.compar_foot_text2, item.getTitle())
                        .setText(R.id.compar_foot_num, item.getComparOne())
                        .setText(R.id.compar_foot_num2, item.getComparTwo())
                        .setText(R.id.compar_foot_value, item.getComparNum());

                // Both branches set a background, so a recycled footer never keeps the rounded
                // drawable meant for the last row.
                if (item.isLast()) {
                    helper.itemView.setBackground(getContext().getResources().getDrawable(R.drawable.radius_bottom));
                } else {
                    helper.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                // "+" is checked first, so "+1.2" shows in #FF6A89 and "-0.8" in #0BE0B5. Empty,
                // null or unsigned text such as "0" falls to #3A84FF.
                if (!TextUtils.isEmpty(item.getComparNum()) && item.getComparNum().contains("+")) {
                    helper.setTextColor(R.id.compar_foot_value, Color.parseColor("#FF6A89"));
                } else if (!TextUtils.isEmpty(item.getComparNum()) && item.getComparNum().contains("-")) {
                    helper.setTextColor(R.id.compar_foot_value, Color.parseColor("#0BE0B5"));
                } else {
                    helper.setTextColor(R.id.compar_foot_value, Color.parseColor("#3A84FF"));
                }
                break;

        }
    }
}
