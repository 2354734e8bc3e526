/*
 * Menu action on the listing screen that toggles the listing in the app's favorite store. It adds
 * the listing when absent and removes it when present, handing the tracker a matching add or
 * remove record first. It then refreshes the menu icon from getFavoriteIconRes.
 */
package com.solveno;

import android.view.MenuItem;

import com.solveno.b.ListingHistory;

final class FavoriteMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final ActivityListing listing;

    FavoriteMenuItemListener(ActivityListing listing) {
        this.listing = listing;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        ListingHistory favoriteListings = this.listing.appState.favoriteListingsStore;

        if (!favoriteListings.contains(listing.listing)) {
            this.listing.appState.tracker.a(new com.google.android.gms.analytics.n().a("ListingFavoriteAdd")
                    .b("FromListing")
                    .c(listing.listing.getId()).a());
            favoriteListings.add(this.listing.listing);
        } else {
            this.listing.appState.tracker.a(new com.google.android.gms.analytics.n().a("ListingFavoriteRemove")
                    .b("FromListing")
                    .c(listing.listing.getId()).a());
            favoriteListings.remove(this.listing.listing);
        }

        // Runs after the store change, so the icon reflects the new state.
        item.setIcon(this.listing.getFavoriteIconRes());

        // Returning false lets the menu's normal handling, such as the activity's
        // onOptionsItemSelected, run as well.
        return false;
    }
}
