// Stand-in for Google Play services maps: CameraUpdateFactory (new camera position only).
package com.google.android.gms.maps;

import com.google.android.gms.common.internal.ar;
import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(ar.a(position, "null camera position"));
    }
}
