/*
 * Builds a shareable report list from three row kinds keyed by ShareBean item type: 1 is a header
 * with date and user picture, 2 is a reading row taken from its history bean, and 3 is a footer
 * with nothing bound. Each item's type must be one registered in the constructor, since the type
 * picks both the layout and the convert branch.
 */
package com.valsato.health.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valsato.health.R;
import com.valsato.health.bean.ShareBean;
import com.valsato.health.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ShareAdapter extends BaseMultiItemQuickAdapter<ShareBean, BaseViewHolder> {


    public ShareAdapter(List<ShareBean> data) {
        super(data);
        addItemType(1, R.layout.share_top);
        addItemType(2, R.layout.share_item);
        addItemType(3, R.layout.share_footer);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ShareBean shareBean) {
        switch (baseViewHolder.getItemViewType()) {
            case 1:
                baseViewHolder.setText(R.id.share_top_date, shareBean.getTime());
                CircleImageView circleImageView = baseViewHolder.getView(R.id.share_header_img);
                // With no user bean, the header picture stays as the layout or the recycled row
                // left it.
                if (shareBean.getUserBean() != null) {
                    if (!TextUtils.isEmpty(shareBean.getUserBean().getM_avatar())) {
                        Glide.with(getContext()).load(shareBean.getUserBean().getM_avatar()).into(circleImageView);
                    } else { //默认图片
                        // The gender value is turned into an image resource id by Utils.getImgRes.
                        circleImageView.setImageResource(Utils.getImgRes(shareBean.getUserBean().isM_gender()));
                    }
                }

                break;
            case 2:
                // Title and icon come straight from the history bean, so getImg must return a
                // drawable resource id.
                baseViewHolder.setText(R.id.share_title, shareBean.getHistoryBean().getTitle())
                        .setImageResource(R.id.share_img, shareBean.getHistoryBean().getImg());
                Log.e("TAG", "convert: "+shareBean.getHistoryBean().getTitle()+" "+ shareBean.getHistoryBean().getLevel());
                // A negative num means no reading: content shows "--" and the badge is hidden.
                if (shareBean.getHistoryBean().getNum() >= 0) {
                    // This cast needs the share_state layout background to be a shape drawable. A
                    // non-empty color must parse with Color.parseColor, for example "#RRGGBB", or
                    // it throws.
                    // mutate() gives this badge its own copy, so its colour is not every badge's.
                    GradientDrawable gradientDrawable = (GradientDrawable) baseViewHolder.getView(R.id.share_state).getBackground().mutate();
                    if (!TextUtils.isEmpty(shareBean.getHistoryBean().getColor())) {
                        gradientDrawable.setColor(Color.parseColor(shareBean.getHistoryBean().getColor()));
                    }
                    baseViewHolder.setText(R.id.share_content, shareBean.getHistoryBean().getContent())
                            .setText(R.id.share_state, shareBean.getHistoryBean().getState())
                            .setVisible(R.id.share_state, true);
                } else {
                    baseViewHolder.setText(R.id.share_content, "--")
                            .setVisible(R.id.share_state, false);
                }
                // This runs after the branch above, so an empty state text hides the badge with
                // GONE, freeing its space, even when num is 0 or more.
                if (TextUtils.isEmpty(shareBean.getHistoryBean().getState())) {
                    baseViewHolder.setGone(R.id.share_state, true);
                }
                // The last reading row gets the radius_bottom background so the card's lower edge
                // is rounded. Every other row is reset to white, which also clears a rounded
                // background left on a recycled view.
                if (shareBean.getHistoryBean().isLast()) {
                    baseViewHolder.itemView.setBackground(getContext().getResources().getDrawable(R.drawable.radius_bottom));
                } else {
                    baseViewHolder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                break;
            // Footer rows have nothing to bind; their layout is static.
            case 3:
                break;
        }

    }

}
