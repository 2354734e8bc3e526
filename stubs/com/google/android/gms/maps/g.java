// Stand-in for Google Play services maps: the map-loaded listener wrapper.
package com.google.android.gms.maps;

public final class g {
    final GoogleMap map;
    private final j listener;

    public g(GoogleMap map, j listener) {
        this.map = map;
        this.listener = listener;
    }

    public void a() {
        listener.a();
    }
}
