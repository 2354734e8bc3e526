/*
 * Heart icon handler for one row of the listing list. Each tap flips the listing's membership in
 * the favorites store, handing the tracker a FromListView remove or add record, then redraws the
 * icon. ListingPreviewAdapter creates a new instance every time it binds a row, so the listing and
 * icon held here match that row.
 */
package com.solveno;

import android.view.View;
import android.widget.ImageView;

import com.solveno.listings.Listing;
import com.solveno.b.ListingHistory;

final class FavoriteToggleClickListener implements View.OnClickListener {
    final ListingPreviewAdapter adapter;
    final ListingHistory favorites;
    final Listing listing;
    final ImageView favoriteIcon;

    FavoriteToggleClickListener(ListingPreviewAdapter adapter, ListingHistory favorites, Listing listing, ImageView favoriteIcon) {
        this.adapter = adapter;
        this.favorites = favorites;
        this.listing = listing;
        this.favoriteIcon = favoriteIcon;
    }

    /**
     * The icon is chosen by calling contains again after the change, rather than by assuming the
     * flip took effect.
     */
    @Override
    public final void onClick(View v) {
        // Toggle the change
        if (this.favorites.contains(listing)) {
            adapter.listView.appState.tracker.a(new com.google.android.gms.analytics.n().a("ListingFavoriteRemove").b("FromListView").c(listing.getId()).a());
            this.favorites.remove(this.listing);
        } else {
            adapter.listView.appState.tracker.a(new com.google.android.gms.analytics.n().a("ListingFavoriteAdd").b("FromListView").c(listing.getId()).a());
            this.favorites.add(this.listing);
        }

        // Set image according to resulting state
        this.favoriteIcon.setImageResource(favorites.contains(this.listing) ? R.drawable.heart_full_icon : R.drawable.heart_empty_icon);
    }
}
