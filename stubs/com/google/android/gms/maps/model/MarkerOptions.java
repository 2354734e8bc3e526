// Stand-in for Google Play services maps: MarkerOptions. Plain holder of a new marker's settings.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    public LatLng position;
    public BitmapDescriptor icon;
}
