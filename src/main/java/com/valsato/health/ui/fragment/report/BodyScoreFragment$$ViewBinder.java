/*
 * Attaches the five views of the body score layout to BodyScoreFragment's fields, then detaches
 * them again. bind looks up each required id in the source and casts it to the field's type.
 * unbind clears the same fields, so both lists must match the fragment's @Bind fields.
 */
package com.valsato.health.ui.fragment.report;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valsato.health.R;
import com.valsato.health.customview.BodyScoreView;

public class BodyScoreFragment$$ViewBinder<T extends BodyScoreFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.numberText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.number_text, "field 'numberText'"), R.id.number_text, "field 'numberText'");
        target.scoreView = (BodyScoreView) finder.castView((View) finder.findRequiredView(source, R.id.score_view, "field 'scoreView'"), R.id.score_view, "field 'scoreView'");
        // scoreText is a plain View, so it is stored without a cast. The others go through
        // castView, which fails, naming the quoted field, if the view has another type.
        target.scoreText = (View) finder.findRequiredView(source, R.id.score_text, "field 'scoreText'");
        target.scoreNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.score_num, "field 'scoreNum'"), R.id.score_num, "field 'scoreNum'");
        target.scoreValueText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.score_value_text, "field 'scoreValueText'"), R.id.score_value_text, "field 'scoreValueText'");

    }

    @Override
    public void unbind(T target) {
        target.numberText = null;
        target.scoreView = null;
        target.scoreText = null;
        target.scoreNum = null;
        target.scoreValueText = null;
    }
}
