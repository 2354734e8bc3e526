// Stand-in for Google Play services maps: the map delegate behind GoogleMap.a. Holds the map's
// state and listeners; the host (a test, or a touch) fires the listeners.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMapDelegate {
    private final Context context;
    private final List<Marker> markers = new ArrayList<>();

    /** The camera starts over the point (0, 0) showing the whole world. */
    public CameraPosition camera = new CameraPosition(new LatLng(0.0, 0.0), 0f);
    public boolean myLocationEnabled;
    public e infoWindowAdapter;
    public f cameraChangeListener;
    public d markerClickListener;
    public g mapLoadedListener;
    /** The marker whose info window is shown, and the view the adapter gave for it. */
    public Marker infoWindowMarker;
    public View infoWindow;

    GoogleMapDelegate(Context context) {
        this.context = context;
    }

    /** Turns the my-location layer on or off; turning it on needs a location permission. */
    public void c(boolean enabled) throws RemoteException {
        if (enabled
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    public void a(e adapter) throws RemoteException {
        infoWindowAdapter = adapter;
    }

    public void a(f listener) throws RemoteException {
        cameraChangeListener = listener;
    }

    public void a(d listener) throws RemoteException {
        markerClickListener = listener;
    }

    public void a(g listener) throws RemoteException {
        mapLoadedListener = listener;
    }

    /** Moves the camera and reports the new position to the camera-change listener. */
    public void a(CameraPosition position) throws RemoteException {
        camera = position;
        if (cameraChangeListener != null) {
            cameraChangeListener.a(position);
        }
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
        if (infoWindowMarker == marker) {
            infoWindowMarker = null;
            infoWindow = null;
        }
    }

    public void showInfoWindow(Marker marker) {
        if (!markers.contains(marker)) {
            return;
        }
        infoWindowMarker = marker;
        infoWindow = infoWindowAdapter == null ? null : infoWindowAdapter.a();
    }
}
