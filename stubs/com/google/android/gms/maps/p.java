// Stand-in for Google Play services maps: StreetViewPanorama. Field a is its delegate.
package com.google.android.gms.maps;

public final class p {
    public final StreetViewPanoramaDelegate a;

    p(StreetViewPanoramaDelegate delegate) {
        this.a = delegate;
    }
}
