// Stand-in for Google Play services maps: the panorama delegate behind p.a. There is no street
// view imagery here, so every position lookup finds nothing.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public final class StreetViewPanoramaDelegate {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The last position asked for, and the search radius in metres. */
    public LatLng position;
    public int radius;
    /** Where the last lookup found a panorama; null when it found none. */
    public StreetViewPanoramaLocation location;
    public q locationChangeListener;

    StreetViewPanoramaDelegate() {
    }

    /**
     * Looks for a panorama within radius metres of position. The result is reported on the main
     * thread to the location-change listener registered by then.
     */
    public void a(LatLng position, int radius) throws RemoteException {
        this.position = position;
        this.radius = radius;
        this.location = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (locationChangeListener != null) {
                    locationChangeListener.a(location);
                }
            }
        });
    }

    public void a(q listener) throws RemoteException {
        locationChangeListener = listener;
    }
}
