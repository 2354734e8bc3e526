/*
 * Bedroom minus control: hides the keyboard, then passes the current bedroom count minus one (e.g.
 * 3 becomes 2) to ActivityFilter.updateNumBedrooms.
 */
package com.solveno;

import android.view.View;

final class DecrementBedroomsClickListener implements View.OnClickListener {
    final ActivityFilter filter;

    DecrementBedroomsClickListener(ActivityFilter filter) {
        this.filter = filter;
    }

    @Override
    public final void onClick(View v) {
        ActivityFilter.hideKeyboard(filter);
        ActivityFilter.updateNumBedrooms(filter, filter.getNumBedrooms() - 1);
    }
}
