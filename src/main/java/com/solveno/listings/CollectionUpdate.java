/*
 * Base type for bus events about a listing collection. It records the collection, the filter the
 * work was done for and a copy of the listings, and keeps the application state so listeners can
 * check whether the event has gone stale.
 */
package com.solveno.listings;

import com.solveno.ApplicationState;

import java.util.ArrayList;
import java.util.Collection;

public abstract class CollectionUpdate {

	private final ApplicationState appState;

	public final ListingCollection collection;
	public final ListingFilter filter;

	public final Collection listings;

	public CollectionUpdate(ApplicationState appState, ListingCollection collection, ListingFilter filter, Collection listings) {
		this.appState = appState;

		this.collection = collection;
		this.filter = filter;

		// The copy keeps later changes to the collection's set out of the event. Null stays null,
		// since status events pass no listings.
		this.listings = listings == null ? null : new ArrayList(listings);
	}

	// true while this update's collection is still the active one and has the same filter
	public final boolean isStillActive() {
		ListingCollection active = appState.activeCollection;
		boolean stillActive = active.equals(collection);
		if (stillActive) {
			stillActive = active.getFilter().equals(filter);
		}
		return stillActive;
	}
}
