/*
 * Callbacks ListingFetcher makes on the main thread as a fetch starts, delivers batches and ends.
 */
package com.solveno.listings;

import java.util.List;

public interface ListingFetchListener {
	public void onStart();
	public void onResults(List<Listing> listings);
	public void onAbort(String errorMessage);
	public void onFinished();
}
