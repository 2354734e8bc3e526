// Stand-in for Google Play services maps: BitmapDescriptor. Holds the drawable resource id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    /**
     * The public class has no resourceId field; this stub keeps one.
     */
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BitmapDescriptor && ((BitmapDescriptor) other).resourceId == resourceId;
    }

    @Override
    public int hashCode() {
        return resourceId;
    }

    @Override
    public String toString() {
        return "BitmapDescriptor(resource=0x" + Integer.toHexString(resourceId) + ")";
    }
}
