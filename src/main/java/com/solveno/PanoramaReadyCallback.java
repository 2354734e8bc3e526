/*
 * Given the panorama object p, it passes the listing's LatLng and 100 to the panorama's delegate.
 * It then registers a PanoramaLocationCallback wrapped in a q object, and that callback's result
 * decides whether the placeholder hides.
 */
package com.solveno;

import android.os.RemoteException;

import com.solveno.listings.Listing;

final class PanoramaReadyCallback implements com.google.android.gms.maps.n {
    final ListingLayoutListener layoutListener;

    PanoramaReadyCallback(ListingLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public final void a(com.google.android.gms.maps.p streetViewPanorama) {
        Listing listing = this.layoutListener.activity.listing;

        try {
            streetViewPanorama.a.a(listing.getLatLng(), 100);
        } catch (RemoteException e) {
            throw new com.google.android.gms.maps.model.RuntimeRemoteException(e);
        }

        PanoramaLocationCallback locationCallback = new PanoramaLocationCallback(this);

        try {
            streetViewPanorama.a.a(new com.google.android.gms.maps
                    .q(streetViewPanorama, locationCallback));
        } catch (RemoteException e2) {
            throw new com.google.android.gms.maps.model.RuntimeRemoteException(e2);
        }
    }
}
