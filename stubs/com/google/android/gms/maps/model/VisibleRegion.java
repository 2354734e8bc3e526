// Stand-in for Google Play services maps: VisibleRegion. Field f is the visible LatLngBounds.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLngBounds f;

    public VisibleRegion(LatLngBounds bounds) {
        this.f = bounds;
    }

    @Override
    public String toString() {
        return "VisibleRegion(" + f + ")";
    }
}
