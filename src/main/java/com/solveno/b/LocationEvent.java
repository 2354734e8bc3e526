/*
 * Carries one position that LocationFetcher posts on the shared event bus.
 */
package com.solveno.b;

import com.google.android.gms.maps.model.LatLng;

public final class LocationEvent {
    public LatLng position;

    public LocationEvent(LatLng latLng) {
        this.position = latLng;
    }
}
