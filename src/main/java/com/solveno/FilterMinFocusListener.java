package com.solveno;

import android.view.View;
import android.widget.EditText;

/**
 * Attached to the max field. When it loses focus, it lowers min to max and leaves max as it is.
 */
final class FilterMinFocusListener implements View.OnFocusChangeListener {
    final ActivityFilter filter;
    final EditText minEditText;
    final EditText maxEditText;

    FilterMinFocusListener(ActivityFilter filter, EditText minEditText, EditText maxEditText) {
        this.filter = filter;
        this.minEditText = minEditText;
        this.maxEditText = maxEditText;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // When we lose focus, make sure that min <= max
        if (!hasFocus) {
            int minValue = ActivityFilter.parsePriceText(minEditText.getText().toString());
            int maxValue = ActivityFilter.parsePriceText(maxEditText.getText().toString());

            // If our value is invalid, fix it
            if (maxValue < minValue) {
                // For example, min 1500 and max 1000 become 1000 and 1000.
                minValue = maxValue;
            }

            // Update the text field with correct values
            minEditText.setText(String.valueOf(minValue));
            maxEditText.setText(String.valueOf(maxValue));
        }
    }
}
