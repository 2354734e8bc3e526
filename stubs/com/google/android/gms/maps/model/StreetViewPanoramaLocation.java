// Stand-in for Google Play services maps: StreetViewPanoramaLocation, where a panorama was found.
package com.google.android.gms.maps.model;

public final class StreetViewPanoramaLocation {
    public final LatLng position;

    public StreetViewPanoramaLocation(LatLng position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "StreetViewPanoramaLocation(position=" + position + ")";
    }
}
