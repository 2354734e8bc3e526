package com.solveno;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

final class FilterMaxEditorActionListener implements TextView.OnEditorActionListener {

	final ActivityFilter activity;
	final EditText minField;
	final EditText maxField;
	
	FilterMaxEditorActionListener(ActivityFilter activity, EditText minField, EditText maxField) {
		this.activity = activity;
		this.minField = minField;
		this.maxField = maxField;
	}
	
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Keeps the max value from falling below the min value
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			int minPrice = ActivityFilter.parsePriceText(minField.getText().toString());
			int maxPrice = ActivityFilter.parsePriceText(maxField.getText().toString());
			// Raises max to min when it is lower: min 2000 with max 1500 leaves both at 2000.
			maxPrice = (minPrice > maxPrice ? minPrice : maxPrice);
			// Both fields are rewritten, so they show exactly what parsePrice produced.
			minField.setText( String.valueOf( minPrice ) );
			maxField.setText(String.valueOf( maxPrice ));
		}
		// Must return false here so that the IME closes after using "done"
		return false;
	}

}
