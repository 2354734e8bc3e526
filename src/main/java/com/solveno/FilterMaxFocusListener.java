package com.solveno;

import android.view.View;
import android.widget.EditText;

/**
 * Attached to the min field. When it loses focus, it raises max to min and leaves min as it is.
 */
final class FilterMaxFocusListener implements View.OnFocusChangeListener {
    final ActivityFilter filter;
    final EditText minEditText;
    final EditText maxEditText;

    FilterMaxFocusListener(ActivityFilter filter, EditText minEditText, EditText maxEditText) {
        this.filter = filter;
        this.minEditText = minEditText;
        this.maxEditText = maxEditText;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // When focus is lost, make sure that min <= max
        if (!hasFocus) {
            int minValue = ActivityFilter.parsePriceText(minEditText.getText().toString());
            int maxValue = ActivityFilter.parsePriceText(maxEditText.getText().toString());

            // If our value is invalid, fix it
            if (minValue > maxValue) {
                // For example, min 1500 and max 1000 become 1500 and 1500.
                maxValue = minValue;
            }

            // Update the text field with corrected values
            minEditText.setText(String.valueOf(minValue));
            maxEditText.setText(String.valueOf(maxValue));
        }
    }
}
