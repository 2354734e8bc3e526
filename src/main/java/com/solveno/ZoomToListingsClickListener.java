/*
 * Map button that, after handing the tracker a record, recenters on the camera's current target at
 * zoom 12 through the fragment's moveMap. fromLatLngZoom keeps the target but resets tilt and
 * bearing to 0.
 */
package com.solveno;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;

final class ZoomToListingsClickListener implements View.OnClickListener {
    final MapFragment mapFragment;
    final com.google.android.gms.maps.GoogleMap map;

    ZoomToListingsClickListener(MapFragment mapFragment, com.google.android.gms.maps.GoogleMap map) {
        this.mapFragment = mapFragment;
        this.map = map;
    }

    @Override
    public final void onClick(View v) {
        mapFragment.appState.tracker.a(new com.google.android.gms.analytics.n().a("InteractionZoomForListings")
                .b("FromMap").a());

        CameraPosition current = map.a();

        mapFragment.moveMap(CameraPosition.fromLatLngZoom(current.target, 12.0F));
    }
}
