/*
 * Given a Marker, looks up its Listing in the fragment's markerListings and hands the tracker a
 * FromMap record with the listing id. It then asks the fragment to show that listing's preview on
 * the map.
 */
package com.solveno;

import com.solveno.listings.Listing;

final class MarkerClickListener implements com.google.android.gms.maps.k {
    final MapFragment mapFragment;
    final com.google.android.gms.maps.GoogleMap map;

    MarkerClickListener(MapFragment mapFragment, com.google.android.gms.maps.GoogleMap map) {
        this.mapFragment = mapFragment;
        this.map = map;
    }

    @Override
    public final boolean a(com.google.android.gms.maps.model.Marker marker) {
        Listing listing = (Listing) mapFragment.markerListings.get(marker);

        mapFragment.appState.tracker.a(new com.google.android.gms.analytics.n().a("ListingMarkerOpen").b("FromMap").c(listing.getId()).a());

        mapFragment.showListingPreview(listing, map);

        return true;
    }
}
