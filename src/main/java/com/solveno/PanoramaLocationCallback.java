/*
 * Receives the street view location result for the listing screen. A found location hides the
 * placeholder; null keeps the placeholder and puts an unavailable message in its text view.
 */
package com.solveno;

import android.view.View;

import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

final class PanoramaLocationCallback implements com.google.android.gms.maps.r {
    final PanoramaReadyCallback readyCallback;

    PanoramaLocationCallback(PanoramaReadyCallback readyCallback) {
        this.readyCallback = readyCallback;
    }

    @Override
    public final void a(StreetViewPanoramaLocation location) {
        // A null location means no panorama was found near the listing
        if (location != null) {
            this.readyCallback.layoutListener.placeholderView.setVisibility(View.GONE);
        } else {
            this.readyCallback.layoutListener.unavailableText.setText("Preview unavailable for this listing");
        }
    }
}
