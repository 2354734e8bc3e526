// Stand-in for Google Play services maps: CameraUpdate. Field a is the position to move to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    public final CameraPosition a;

    CameraUpdate(CameraPosition position) {
        this.a = position;
    }
}
