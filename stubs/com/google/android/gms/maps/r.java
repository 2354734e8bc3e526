// Stand-in for Google Play services maps: the panorama location-change listener.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public interface r {
    void a(StreetViewPanoramaLocation location);
}
