/*
 * EditText that drops typed single spaces by installing SpaceFilter as its only input filter.
 */
package com.valsato.health.customview;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MyEditTextView extends AppCompatEditText {
    public MyEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFilters replaces any filters already set, including one created from a maxLength
        // attribute in XML.
        setFilters(new InputFilter[] {new SpaceFilter()});
    }
    public class SpaceFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // source may be a Spanned, so compare its text content
            if (source.toString().equals(" ")) {
                return "";
            }
            // null keeps the input unchanged; only input exactly equal to one space is dropped, so
            // pasting "a b" still inserts its space.
            return null;
        }
    }
}
