// Stand-in for Google Play services maps: Marker. Plain replacement; identity equality.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMapDelegate;

/**
 * A marker placed on a map by GoogleMap.addMarker. Field a is the delegate that removes it and
 * shows its info window.
 */
public final class Marker {
    public final MarkerDelegate a;
    private final LatLng position;
    private BitmapDescriptor icon;

    public Marker(GoogleMapDelegate map, MarkerOptions options) {
        this.a = new MarkerDelegate(map, this);
        this.position = options.position;
        this.icon = options.icon;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        return "Marker(position=" + position + ", icon=" + icon + ")";
    }
}
