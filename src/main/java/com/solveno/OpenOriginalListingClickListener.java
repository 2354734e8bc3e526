/*
 * Opens the listing's original URL with an ACTION_VIEW intent, after handing the tracker an
 * InteractionOriginalListing record with the listing id. Android picks an app that handles that
 * URI.
 */
package com.solveno;

import android.content.Intent;
import android.view.View;

final class OpenOriginalListingClickListener implements View.OnClickListener {
    final ActivityListing listing;

    OpenOriginalListingClickListener(ActivityListing listing) {
        this.listing = listing;
    }

    @Override
    public final void onClick(View view) {
        this.listing.appState.tracker.a(new com.google.android.gms.analytics.n().a("InteractionOriginalListing")
                .b("FromListing").c(listing.listing
                .getId()).a());

        Intent intent = new Intent(Intent.ACTION_VIEW, listing.listing.getOriginalUrl());
        this.listing.startActivity(intent);
    }
}
