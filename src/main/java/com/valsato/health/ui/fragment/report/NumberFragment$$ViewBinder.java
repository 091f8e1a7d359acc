/*
 * Attaches the three text views of the count page to NumberFragment's fields by id, casting each
 * to TextView, and clears them in unbind. A missing id, or a view of another type, makes bind fail
 * and name the field.
 */
package com.valsato.health.ui.fragment.report;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valsato.health.R;

public class NumberFragment$$ViewBinder<T extends NumberFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.numberText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.number_text, "field 'numberText'"), R.id.number_text, "field 'numberText'");
        target.numberNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.number_num, "field 'numberNum'"), R.id.number_num, "field 'numberNum'");
        target.numberTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.number_text_view, "field 'numberTextView'"), R.id.number_text_view, "field 'numberTextView'");

    }

    @Override
    public void unbind(T target) {
        target.numberText = null;
        target.numberNum = null;
        target.numberTextView = null;
    }
}
