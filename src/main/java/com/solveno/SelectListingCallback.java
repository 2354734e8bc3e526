/*
 * Applies a deferred selection once the map is ready: a listing shows its preview and selects its
 * marker, while null hides any current preview. MapFragment.setSelectedListing creates it,
 * including from onStart with the stored selection.
 */
package com.solveno;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.solveno.listings.Listing;

final class SelectListingCallback
    implements OnMapReadyCallback
{

    final MapFragment fragment;
    final Listing listing;

    SelectListingCallback(MapFragment mapfragment, Listing listing1)
    {
        fragment = mapfragment;
        listing = listing1;
    }

    public final void onMapReady(GoogleMap googlemap)
    {
        if(listing != null)
            {
                fragment.showListingPreview(listing, googlemap);
            }
        else
            {
                fragment.hideListingPreview();
            }
    }
}
