/*
 * Fills home rows, each with three title and value cells taken from index 0, 1 and 2 of the bean's
 * parallel arrays. Values of zero or less are shown as "--". The row at layout position 1 instead
 * maps its first value to a body-shape name. The item's show flags decide whether the state area
 * and images appear. Taps on the three cell layouts go to the child-click listener.
 */
package com.valsato.health.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valsato.health.R;
import com.valsato.health.bean.HomeBean;
import com.valsato.health.customview.BodyStateView;
import com.valsato.health.customview.MyImageView;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<HomeBean, BaseViewHolder> {
    public HomeAdapter(@Nullable List<HomeBean> data) {
        super(R.layout.recyclerview_home, data);
        addChildClickViewIds(R.id.home_layout, R.id.home_layout2, R.id.home_layout3);
    }

    /**
     * getStrings, getContents, getColor and getNum must each have at least three entries. Each
     * colour string must be one Color.parseColor accepts, or binding throws.
     */
    @Override
    protected void convert(BaseViewHolder helper, HomeBean item) {
        /**
         * 设置文字
         */
        helper.setText(R.id.home_title, item.getStrings()[0])
                .setText(R.id.home_num, item.getContents()[0])
                .setText(R.id.home_title2, item.getStrings()[1])
                .setText(R.id.home_num2, item.getContents()[1])
                .setText(R.id.home_title3, item.getStrings()[2])
                .setText(R.id.home_num3, item.getContents()[2])
                /**
                 * 颜色
                 * */
                .setTextColor(R.id.home_num, Color.parseColor(item.getColor()[0]))
                .setTextColor(R.id.home_num2, Color.parseColor(item.getColor()[1]))
                .setTextColor(R.id.home_num3, Color.parseColor(item.getColor()[2]));
        /**
         * 断开连接显示
         * */
        LinearLayout linearLayout = helper.getView(R.id.home_linear2);
        BodyStateView bodyStateView = helper.getView(R.id.home_view);
        TextView stateText = helper.getView(R.id.home_text);
        MyImageView myImageView = helper.getView(R.id.home_img);
        MyImageView myImageView2 = helper.getView(R.id.home_img2);
        MyImageView myImageView3 = helper.getView(R.id.home_img3);
        /**
         *  硬件断开设备
         *
         * */
        if (item.isShow()) {
            // When shown, the state view follows isStateShow while the text and second layout are
            // made visible.
            if (item.isStateShow()) {
                bodyStateView.setVisibility(View.VISIBLE);
            } else {
                bodyStateView.setVisibility(View.GONE);
            }
            stateText.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the three images' space in the layout. The second layout is removed
            // entirely.
            myImageView.setVisibility(View.INVISIBLE);
            myImageView2.setVisibility(View.INVISIBLE);
            myImageView3.setVisibility(View.INVISIBLE);
            linearLayout.setVisibility(View.GONE);
        }
        /**
         * 没有数值显示空
         * */
        if (item.getNum()[0] <= 0f) {
            // These checks run after the texts were set, so a value like 0 or -1 overwrites the
            // content with "--".
            helper.setText(R.id.home_num, "--");
        }
        if (item.getNum()[1] <= 0f) {
            helper.setText(R.id.home_num2, "--");
        }
        if (item.getNum()[2] <= 0f) {
            helper.setText(R.id.home_num3, "--");
        }
        /**
         * 人体形态显示
         * */
        if (helper.getLayoutPosition() == 1) {
            // This runs after the "--" check. A first value of 0 therefore shows shape[0], and 2.7
            // is truncated to index 2. The value must be below the array length.
            if (item.getNum()[0] >= 0f) {
                helper.setText(R.id.home_num, getContext().getResources().getStringArray(R.array.shape)[(int) item.getNum()[0]]);
            }
        }
    }
}
