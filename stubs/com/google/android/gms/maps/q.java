// Stand-in for Google Play services maps: the panorama location-change listener wrapper.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public final class q {
    final p panorama;
    private final r listener;

    public q(p panorama, r listener) {
        this.panorama = panorama;
        this.listener = listener;
    }

    public void a(StreetViewPanoramaLocation location) {
        listener.a(location);
    }
}
