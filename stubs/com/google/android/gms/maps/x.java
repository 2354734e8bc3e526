// Stand-in for Google Play services maps: the ready street view delegate that answers callbacks.
package com.google.android.gms.maps;

public final class x {
    private final p panorama;

    x(p panorama) {
        this.panorama = panorama;
    }

    public void a(n callback) {
        callback.a(panorama);
    }
}
