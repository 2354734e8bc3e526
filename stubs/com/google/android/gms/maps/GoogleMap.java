// Stand-in for Google Play services maps: GoogleMap. Plain replacement, no tiles.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The map shown by a SupportMapFragment. Field a is the delegate that holds the camera, the
 * markers and the listeners.
 */
public final class GoogleMap {
    public final GoogleMapDelegate a;
    private View view;

    GoogleMap(View view) {
        this.a = new GoogleMapDelegate(view.getContext());
        this.view = view;
    }

    void setView(View view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        return a.addMarker(options);
    }

    /** The current camera position. */
    public CameraPosition a() {
        return a.camera;
    }

    /** The projection of the current camera onto the map view as it is now sized. */
    public Projection b() {
        float widthDp = 0f;
        float heightDp = 0f;
        if (view != null) {
            float density = view.getResources().getDisplayMetrics().density;
            widthDp = view.getWidth() / density;
            heightDp = view.getHeight() / density;
        }
        return new Projection(a.camera, widthDp, heightDp);
    }
}
