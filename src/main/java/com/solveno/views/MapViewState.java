/*
 * Holds the camera position and selected listing that ApartmentMapView.handleIntent chooses before
 * applying them to the map.
 */
package com.solveno.views;

import com.google.android.gms.maps.model.CameraPosition;
import com.solveno.listings.Listing;

final class MapViewState {
    public Listing selectedListing;
    public CameraPosition cameraPosition;

    final ApartmentMapView mapView;

    MapViewState(ApartmentMapView activity) {
        this.mapView = activity;
    }
}
