/*
 * Brings the map's markers in line with a new listing set once the map is ready. Markers for
 * listings that are gone are removed and new listings get markers, but the selected listing keeps
 * its marker throughout.
 */
package com.solveno;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.solveno.listings.Listing;

final class SetListingsCallback
    implements OnMapReadyCallback
{

    final MapFragment fragment;
    final Collection listings;

    SetListingsCallback(MapFragment mapfragment, Collection collection)
    {
        fragment = mapfragment;
        listings = collection;
    }

    public final void onMapReady(GoogleMap googlemap)
    {
        // The keys are copied because removeMarker changes listingMarkers during the loop. The
        // same copy then tells the second loop which listings already had markers.
        Collection mapListings = new HashSet(fragment.listingMarkers.keySet());
        Iterator i = mapListings.iterator();
        Listing l;
        while(i.hasNext())
            {
                l = (Listing)i.next();
                if(!listings.contains(l) && !l.equals(fragment.selectedListing))
                    {
                        fragment.removeMarker(l);
                    }
            }
        i = listings.iterator();
        while(i.hasNext())
            {
                l = (Listing)i.next();
                if(!mapListings.contains(l))
                    {
                        fragment.addMarker(l, googlemap);
                    }
            }
        // New markers start with the normal icon, so the selected marker is re-added if it is
        // missing and made blue again.
        if(fragment.selectedListing != null)
            {
                fragment.selectMarker(fragment.selectedListing, googlemap);
            }
    }
}
