/*
 * Refresh button on the map. After handing the tracker a record, it empties the active
 * collection's listings. If there had been any, it posts a ListingCollectionUpdate on the
 * collection's bus. Finally it sets the current filter again.
 */
package com.solveno;

import android.view.View;

import com.solveno.listings.ListingCollection;
import com.solveno.listings.ListingCollectionUpdate;
import com.solveno.listings.ListingFilter;

import java.util.ArrayList;
import java.util.List;

final class RefreshListingsClickListener implements View.OnClickListener {
    final MapFragment mapFragment;

    RefreshListingsClickListener(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public final void onClick(View v) {
        mapFragment.appState.tracker.a(new com.google.android.gms.analytics.n().a("InteractionRefreshListings")
                .b("FromMap").a());

        ListingCollection listings = mapFragment.appState.activeCollection;
        ListingFilter filter = listings.getFilter();
        // The copy is taken before clear() only so that the emptiness check below still sees the
        // old contents.
        List pending = new ArrayList<>(listings.listings);
        listings.listings.clear();

        // Flush pending listings before re-applying the filter
        if (!pending.isEmpty()) {
            listings.bus.post(new ListingCollectionUpdate(listings.state, listings, filter,
                    listings.getSortedListings()));
        }

        listings.setFilter(listings.getFilter());
    }
}
