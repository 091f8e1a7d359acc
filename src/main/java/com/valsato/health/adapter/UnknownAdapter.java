/*
 * Lists weight measurements grouped under day headers. Type 1 rows show a header title, and type 2
 * rows show one BleBean reading with its weight, time and a selection mark. The display unit is
 * fixed when the adapter is built, and each item's type must be one of the two registered layouts.
 */
package com.valsato.health.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valsato.health.R;
import com.valsato.health.bean.BleBean;
import com.valsato.health.bean.UnknownBean;
import com.valsato.health.customview.MyImageView;
import com.valsato.health.utils.UnitUtils;

import java.text.SimpleDateFormat;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class UnknownAdapter extends BaseMultiItemQuickAdapter<UnknownBean, BaseViewHolder> {
    /**
     * Expected to be one of "kg", "lb" or "st:lb", which setWeight matches exactly.
     */
    private String unit;

    public UnknownAdapter(String unit, List<UnknownBean> data) {
        super(data);
        this.unit = unit;
        addItemType(1, R.layout.unknown_header);
        addItemType(2, R.layout.recyclerview_unknown);
    }

    /**
     * Shared by every bind, this formats with the device's default locale and time zone. The
     * result is a four-digit year, month and day joined by slashes, then a 24-hour time joined by
     * colons.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, UnknownBean unknownBean) {

        switch (baseViewHolder.getItemViewType()) {
            case 1:
                baseViewHolder.setText(R.id.unknown_day, unknownBean.getTitle());
                break;
            case 2:
                setWeight(baseViewHolder, unknownBean.getBleBean());
                baseViewHolder.setText(R.id.unknown_date, simpleDateFormat.format(unknownBean.getBleBean().getDate()));
                MyImageView imageView = baseViewHolder.getView(R.id.unknown_select);
                // The check state comes from the item, so changing a selection means updating the
                // UnknownBean and rebinding the row.
                imageView.setChecked(unknownBean.isSelected());
                break;
        }


    }

    private void setWeight(BaseViewHolder helper, BleBean bleBean) {
        // Shown in the unit the adapter was made with. Any unit other than these three leaves the
        // recycled row's weight text in place.
        switch (unit) {
            case "kg":
                helper.setText(R.id.unknown_weight, bleBean.getKgWeight() + "kg");
                break;
            case "lb":
                helper.setText(R.id.unknown_weight, bleBean.getLbWeight() + "lb");
                break;
            case "st:lb":
                helper.setText(R.id.unknown_weight, UnitUtils.st2StLb(bleBean.getStWeight()) + "st:lb");
                break;
        }
    }


}
