/*
 * Opens the listing detail screen for a tapped list row. It looks up the Listing at that position
 * in the list adapter and hands the tracker a ListingShow record with its id. It then starts
 * ActivityListing with three extras: the listing, the canonical class name of the current
 * activity, and the extras of the intent that started it.
 */
package com.solveno;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solveno.listings.Listing;

final class ListingItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityListView listView;
    final ActivityListView activity;
    final Intent intent;

    ListingItemClickListener(ActivityListView listView, ActivityListView activity, Intent intent) {
        this.listView = listView;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes the adapter directly, so the adapter's item order must match the rows
        // shown.
        Listing listing = (Listing) this.listView.getListAdapter().getItem(position);

        this.listView.appState.tracker.a(new com.google.android.gms.analytics.n().a("ListingShow")
                .b("FromListView").c(listing.getId()).a());

        Intent nextIntent = new Intent(this.activity, ActivityListing.class);
        nextIntent.putExtra("com.solveno.ActivityListing.listing", listing);
        nextIntent.putExtra("com.solveno.ActivityListing.parentActivity", this.activity.getClass
                ().getCanonicalName());
        nextIntent.putExtra("com.solveno.ActivityListing.parentExtras", this.intent.getExtras());

        this.listView.startActivity(nextIntent);
    }
}
