package com.solveno;

import android.view.View;

/**
 * Bedroom plus control: hides the keyboard, then passes the current bedroom count plus one (e.g. 2
 * becomes 3) to ActivityFilter.updateNumBedrooms.
 */
final class IncrementBedroomsClickListener implements View.OnClickListener {
    final ActivityFilter filter;

    IncrementBedroomsClickListener(ActivityFilter filter) {
        this.filter = filter;
    }

    @Override
    public final void onClick(View v) {
        ActivityFilter.hideKeyboard(filter);
        ActivityFilter.updateNumBedrooms(filter, filter.getNumBedrooms() + 1);
    }
}
