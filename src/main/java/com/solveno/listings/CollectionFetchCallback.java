/*
 * Connects a ListingFetcher's listener callbacks to a ListingCollection. Start, finish and abort
 * are posted on outer's bus as FetchStatusUpdate events, tagged with the collection and filter
 * given here. Each result batch is added to outer, and the running fetch is cancelled once outer
 * has no room left.
 */
package com.solveno.listings;

import java.util.List;

final class CollectionFetchCallback implements ListingFetchListener {
	final ListingCollection outer;

	final ListingCollection collection;
	final ListingFilter filter;
	
	CollectionFetchCallback(ListingCollection outer, ListingCollection collection, ListingFilter filter) {
		this.outer = outer;
		this.collection = collection;
		this.filter = filter;
	}
	
	@Override
	public final void onStart() {
		outer.bus.post(new FetchStatusUpdate(outer.state, collection, filter, true));
	}

	@Override
	public final void onFinished() {
		outer.bus.post(new FetchStatusUpdate(outer.state, collection, filter, false));
	}
	
	@Override
	public final void onAbort(String errorMessage) {
		outer.bus.post(new FetchStatusUpdate(outer.state, collection, filter, errorMessage));
	}

	@Override
	public final void onResults(List listings) {
		outer.addListings(filter, listings);
		
		// With no free capacity addListings would drop any further results, so the fetch is
		// interrupted.
		if (outer.getRemainingCapacity() == 0) {
			outer.fetcher.cancel(true);
		}
	}
}
