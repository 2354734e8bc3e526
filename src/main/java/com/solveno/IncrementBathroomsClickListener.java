package com.solveno;

import android.view.View;

/**
 * Bathroom plus control: hides the keyboard, then passes the current bathroom count plus one (e.g.
 * 1 becomes 2) to ActivityFilter.updateNumBathrooms.
 */
final class IncrementBathroomsClickListener implements View.OnClickListener {
    final ActivityFilter filter;

    IncrementBathroomsClickListener(ActivityFilter filter) {
        this.filter = filter;
    }

    @Override
    public final void onClick(View v) {
        ActivityFilter.hideKeyboard(filter);
        ActivityFilter.updateNumBathrooms(filter, filter.getNumBathrooms() + 1);
    }
}
