/*
 * Asks the MapFragment to hide its listing preview whenever a() is called on this listener.
 */
package com.solveno;

final class MapLoadedListener implements com.google.android.gms.maps.j {
    final MapFragment mapFragment;

    MapLoadedListener(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public final void a() {
        mapFragment.hideListingPreview();
    }
}
