/*
 * Starts the filter activity when the filter menu item is tapped; ApartmentMapView passes itself
 * as both fields.
 */
package com.solveno.views;

import android.content.Intent;
import android.view.MenuItem;

import com.solveno.ActivityFilter;

final class FilterMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final ApartmentMapView activity;
    final ApartmentMapView context;

    FilterMenuClickListener(ApartmentMapView activity, ApartmentMapView context) {
        this.activity = activity;
        this.context = context;
    }

    public final boolean onMenuItemClick(MenuItem item) {
        this.activity.startActivity(new Intent(this.context, ActivityFilter.class));
        // Returning true tells the menu the click was handled.
        return true;
    }
}
