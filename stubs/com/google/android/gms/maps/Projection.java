// Stand-in for Google Play services maps: Projection. Web-Mercator maths on the camera and the
// map view's size; the world is 256 * 2^zoom dp wide.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;
    private final float widthDp;
    private final float heightDp;

    Projection(CameraPosition camera, float widthDp, float heightDp) {
        this.camera = camera;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** The region of the world the map view shows, centred on the camera target. */
    public VisibleRegion a() {
        double worldDp = 256.0 * Math.pow(2.0, camera.zoom);
        LatLng target = camera.target;

        double west;
        double east;
        double longitudeSpan = widthDp / worldDp * 360.0;
        if (longitudeSpan >= 360.0) {
            west = -180.0;
            east = 180.0;
        } else {
            west = target.longitude - longitudeSpan / 2.0;
            east = target.longitude + longitudeSpan / 2.0;
        }

        // Mercator y runs from -pi to pi over the world's height, which equals its width.
        double y = Math.log(Math.tan(Math.PI / 4.0 + Math.toRadians(target.latitude) / 2.0));
        double halfHeight = heightDp / worldDp * Math.PI;
        double north = Math.toDegrees(Math.atan(Math.sinh(y + halfHeight)));
        double south = Math.toDegrees(Math.atan(Math.sinh(y - halfHeight)));

        return new VisibleRegion(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)));
    }
}
