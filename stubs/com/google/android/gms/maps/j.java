// Stand-in for Google Play services maps: the map-loaded listener.
package com.google.android.gms.maps;

public interface j {
    void a();
}
