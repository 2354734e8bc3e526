// Stand-in for Google Play services maps: the camera-change listener wrapper.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class f {
    final GoogleMap map;
    private final i listener;

    public f(GoogleMap map, i listener) {
        this.map = map;
        this.listener = listener;
    }

    public void a(CameraPosition position) {
        listener.a(position);
    }
}
