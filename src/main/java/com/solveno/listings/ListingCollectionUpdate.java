/*
 * Bus event carrying a collection's full sorted listings after some were added or pruned, tagged
 * with the filter involved.
 */
package com.solveno.listings;

import com.solveno.ApplicationState;

import java.util.Collection;

public final class ListingCollectionUpdate extends CollectionUpdate {
	public ListingCollectionUpdate(ApplicationState appState, ListingCollection col, ListingFilter filter, Collection added) {
		super(appState, col, filter, added);
	}
}
