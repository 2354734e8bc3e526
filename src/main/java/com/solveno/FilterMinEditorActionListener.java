package com.solveno;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * When Done is pressed, lowers min to max, like the min focus listener. Returning false still lets
 * the default Done handling run.
 */
final class FilterMinEditorActionListener implements TextView.OnEditorActionListener {
    final ActivityFilter filter;
    final EditText minEditText;
    final EditText maxEditText;

    FilterMinEditorActionListener(ActivityFilter filter, EditText minEditText, EditText maxEditText) {
        this.filter = filter;
        this.minEditText = minEditText;
        this.maxEditText = maxEditText;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // When user presses the done button, make sure that min <= max
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            int minValue = ActivityFilter.parsePriceText(minEditText.getText().toString());
            int maxValue = ActivityFilter.parsePriceText(maxEditText.getText().toString());

            // If our value is invalid, fix it
            if (maxValue < minValue) {
                // For example, min 1500 and max 1000 become 1000 and 1000. The max focus listener
                // would raise max instead.
                minValue = maxValue;
            }

            // Update the text field with corrected values
            minEditText.setText(String.valueOf(minValue));
            maxEditText.setText(String.valueOf(maxValue));
        }

        // Let other listeners know that we haven't handled the event yet
        return false;
    }
}
