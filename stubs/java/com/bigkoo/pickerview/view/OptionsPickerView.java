/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which the registry doesn't serve:
 * up to three independent columns of items (shown with toString) over android.widget.NumberPicker.
 * "OK" calls OnOptionsSelectListener with the picked indexes.
 */
package com.bigkoo.pickerview.view;

import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<T> options1Items;
    private List<T> options2Items;
    private List<T> options3Items;
    private final NumberPicker[] pickers = new NumberPicker[3];

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    /**
     * One column.
     */
    public void setPicker(List<T> optionsItems) {
        setNPicker(optionsItems, null, null);
    }

    /**
     * Up to three columns that do not depend on each other; a null list is no column.
     */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    @Override
    protected void addColumns(LinearLayout columns) {
        List<?>[] lists = new List<?>[]{options1Items, options2Items, options3Items};
        for (int i = 0; i < lists.length; i++) {
            if (lists[i] != null && !lists[i].isEmpty()) {
                String[] names = new String[lists[i].size()];
                for (int j = 0; j < names.length; j++) {
                    names[j] = String.valueOf(lists[i].get(j));
                }
                // Only the first column opens at the builder's selection, clamped into range. The
                // second and third always open at 0, unlike Android-PickerView, which also applies
                // option2 and option3.
                int selected = i == 0 ? Math.max(0, Math.min(options.option1, names.length - 1)) : 0;
                pickers[i] = addColumn(columns, 0, names.length - 1, selected, names, null);
            }
        }
    }

    @Override
    protected void onSubmit(LinearLayout columns) {
        options.optionsSelectListener.onOptionsSelect(value(0), value(1), value(2), columns);
    }

    private int value(int column) {
        return pickers[column] != null ? pickers[column].getValue() : 0;
    }
}
