// Stand-in for Google Play services maps: LatLngBounds. Plain value class.
package com.google.android.gms.maps.model;

import com.google.android.gms.common.internal.ar;

import java.io.Serializable;

/**
 * A latitude/longitude rectangle. When southwest.longitude is greater than northeast.longitude
 * the rectangle crosses the 180th meridian.
 */
public final class LatLngBounds implements Serializable {
    private static final long serialVersionUID = 1L;

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        ar.a(southwest, "null southwest");
        ar.a(northeast, "null northeast");
        ar.a(southwest.latitude <= northeast.latitude,
                "southern latitude exceeds northern latitude (" + southwest.latitude + " > " + northeast.latitude + ")");
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /**
     * The public class also has contains, including and builder; this stub offers only getCenter
     * beyond the value methods.
     */
    public LatLng getCenter() {
        double latitude = (southwest.latitude + northeast.latitude) / 2.0;
        double east = northeast.longitude;
        if (southwest.longitude > east) {
            east += 360.0;
        }
        return new LatLng(latitude, (southwest.longitude + east) / 2.0);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LatLngBounds)) {
            return false;
        }
        LatLngBounds that = (LatLngBounds) other;
        return southwest.equals(that.southwest) && northeast.equals(that.northeast);
    }

    @Override
    public int hashCode() {
        return 31 * southwest.hashCode() + northeast.hashCode();
    }

    @Override
    public String toString() {
        return "LatLngBounds(southwest=" + southwest + ", northeast=" + northeast + ")";
    }
}
