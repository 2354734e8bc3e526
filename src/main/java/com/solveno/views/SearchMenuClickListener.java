/*
 * Starts the search activity when the search menu item is tapped; ApartmentMapView passes itself
 * as both fields.
 */
package com.solveno.views;

import android.content.Intent;
import android.view.MenuItem;

import com.solveno.ActivitySearch;

final class SearchMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final ApartmentMapView activity;
    final ApartmentMapView context;

    SearchMenuClickListener(ApartmentMapView activity, ApartmentMapView context) {
        this.activity = activity;
        this.context = context;
    }

    public final boolean onMenuItemClick(MenuItem item) {
        this.activity.startActivity(new Intent(this.context, ActivitySearch.class));
        // Returning true tells the menu the click was handled.
        return true;
    }
}
