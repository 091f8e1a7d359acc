/*
 * Binds the four text views of the best weight page to OptimalWeightFragment's fields, then clears
 * them again. bind finds each id in the source and casts it to TextView, failing with the quoted
 * field name when a view is missing or has another type. unbind sets every field to null, so the
 * fragment keeps no views after unbinding.
 */
package com.valsato.health.ui.fragment.report;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valsato.health.R;

public class OptimalWeightFragment$$ViewBinder<T extends OptimalWeightFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.numberText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.number_text, "field 'numberText'"), R.id.number_text, "field 'numberText'");
        target.optimalTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.optimal_time, "field 'optimalTime'"), R.id.optimal_time, "field 'optimalTime'");
        target.optimalWeight = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.optimal_weight, "field 'optimalWeight'"), R.id.optimal_weight, "field 'optimalWeight'");
        target.optimalText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.optimal_text, "field 'optimalText'"), R.id.optimal_text, "field 'optimalText'");

    }

    @Override
    public void unbind(T target) {
        target.numberText = null;
        target.optimalTime = null;
        target.optimalWeight = null;
        target.optimalText = null;
    }
}
