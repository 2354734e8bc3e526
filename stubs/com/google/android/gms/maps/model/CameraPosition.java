// Stand-in for Google Play services maps: CameraPosition. Plain value class (target and zoom only).
package com.google.android.gms.maps.model;

import com.google.android.gms.common.internal.ar;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    /**
     * The public class also holds tilt and bearing; this stub has neither, nor the four-argument
     * constructor.
     */
    public CameraPosition(LatLng target, float zoom) {
        this.target = ar.a(target, "null camera target");
        this.zoom = zoom;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CameraPosition)) {
            return false;
        }
        CameraPosition that = (CameraPosition) other;
        return target.equals(that.target) && Float.floatToIntBits(zoom) == Float.floatToIntBits(that.zoom);
    }

    @Override
    public int hashCode() {
        return 31 * target.hashCode() + Float.hashCode(zoom);
    }

    @Override
    public String toString() {
        return "CameraPosition(target=" + target + ", zoom=" + zoom + ")";
    }
}
