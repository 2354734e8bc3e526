// Stand-in for Google Play services maps: the marker-click listener.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

public interface k {
    boolean a(Marker marker);
}
