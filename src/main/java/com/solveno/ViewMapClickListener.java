/*
 * Opens ApartmentMapView for the current listing, passing the Listing itself as the
 * selectedListing extra. The intent uses the activity field as its context but is started from the
 * ActivityListing.
 */
package com.solveno;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solveno.views.ApartmentMapView;

final class ViewMapClickListener implements View.OnClickListener {
    final ActivityListing listing;
    final Activity activity;

    ViewMapClickListener(ActivityListing listing, Activity activity) {
        this.listing = listing;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent nextIntent = new Intent(this.activity, ApartmentMapView.class);

        nextIntent.putExtra("com.solveno.views.ApartmentMapView.selectedListing", this.listing.listing);
        this.listing.startActivity(nextIntent);
    }
}
