/*
 * Opens the list view activity on the application's favorite collection when the favorites menu
 * item is tapped.
 */
package com.solveno.views;

import android.content.Intent;
import android.view.MenuItem;

import com.solveno.ActivityListView;

final class FavoritesMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final ApartmentMapView activity;
    final ApartmentMapView context;

    FavoritesMenuClickListener(ApartmentMapView activity, ApartmentMapView context) {
        this.activity = activity;
        this.context = context;
    }

    public final boolean onMenuItemClick(MenuItem item) {
        Intent startListViewIntent = new Intent(this.context, ActivityListView.class);
        // Sends only the collection's name as an extra, not the collection itself.
        startListViewIntent.putExtra("com.solveno.views.ApartmentMapView.activeListingCollection", this.activity.applicationState.getFavoriteCollection().name);
        this.activity.startActivity(startListViewIntent);
        // Returning true tells the menu the click was handled.
        return true;
    }
}
