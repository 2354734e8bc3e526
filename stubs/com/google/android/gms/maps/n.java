// Stand-in for Google Play services maps: the street-view-panorama-ready callback.
package com.google.android.gms.maps;

public interface n {
    void a(p panorama);
}
