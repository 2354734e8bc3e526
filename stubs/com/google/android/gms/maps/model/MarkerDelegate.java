// Stand-in for Google Play services maps: the marker delegate behind Marker.a.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapDelegate;

public final class MarkerDelegate {
    private final GoogleMapDelegate map;
    private final Marker marker;

    MarkerDelegate(GoogleMapDelegate map, Marker marker) {
        this.map = map;
        this.marker = marker;
    }

    /** Removes the marker from its map. */
    public void a() throws RemoteException {
        map.removeMarker(marker);
    }

    /** Shows the marker's info window. */
    public void g() throws RemoteException {
        map.showInfoWindow(marker);
    }
}
