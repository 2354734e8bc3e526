package com.solveno;

import android.view.View;

final class IncrementBedroomsClickListener implements View.OnClickListener {
    final ActivityFilter filter;

    IncrementBedroomsClickListener(ActivityFilter filter) {
        this.filter = filter;
    }

    @Override
    public final void onClick(View v) {
        ActivityFilter.access$4500(filter);
        // Passes the current count plus one, so 2 becomes 3.
        ActivityFilter.access$5000(filter, filter.getNumBedrooms() + 1);
    }
}
