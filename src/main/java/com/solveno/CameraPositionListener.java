/*
 * Receives a CameraPosition and stores it on the MapFragment. It then writes a value read from the
 * map into the filter's boundingBox, passes the changed filter back through setFilter, and lets
 * the fragment update its refresh button.
 */
package com.solveno;

import com.google.android.gms.maps.model.CameraPosition;

import com.solveno.listings.ListingFilter;

final class CameraPositionListener implements com.google.android.gms.maps.i {
    final MapFragment mapFragment;
    final com.google.android.gms.maps.GoogleMap map;

    CameraPositionListener(MapFragment mapFragment, com.google.android.gms.maps.GoogleMap map) {
        this.mapFragment = mapFragment;
        this.map = map;
    }

    @Override
    public final void a(CameraPosition pos) {
        this.mapFragment.cameraPosition = pos;
        ListingFilter filter = this.mapFragment.appState.filterCollection.getFilter();
        filter.boundingBox = map.b().a().f;
        this.mapFragment.appState.filterCollection.setFilter(filter);

        mapFragment.updateRefreshButton(map);
    }
}
