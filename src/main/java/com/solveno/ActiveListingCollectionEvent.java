/*
 * Wraps a listing collection as an update event, handing CollectionUpdate the collection's current
 * filter and its sorted listings.
 */
package com.solveno;

import com.solveno.listings.CollectionUpdate;
import com.solveno.listings.ListingCollection;

public final class ActiveListingCollectionEvent extends CollectionUpdate
{

    public ActiveListingCollectionEvent(ApplicationState appState, ListingCollection collection)
    {
        super(appState, collection, collection.getFilter(), collection.getSortedListings());
    }
}
