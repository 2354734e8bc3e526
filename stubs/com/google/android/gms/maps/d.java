// Stand-in for Google Play services maps: the marker-click listener wrapper.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

public final class d {
    final GoogleMap map;
    private final k listener;

    public d(GoogleMap map, k listener) {
        this.map = map;
        this.listener = listener;
    }

    /** Reports a click on the marker; true means the listener handled it. */
    public boolean a(Marker marker) {
        return listener.a(marker);
    }
}
