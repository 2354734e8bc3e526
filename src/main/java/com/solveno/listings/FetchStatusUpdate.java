/*
 * Bus event reporting the state of a collection's fetch. CollectionFetchCallback posts it with
 * true on start, with false on a normal finish, and with the error message on abort.
 */
package com.solveno.listings;

import com.solveno.ApplicationState;

public final class FetchStatusUpdate extends CollectionUpdate {

	public boolean success;
	public String errorMessage;
	
	public FetchStatusUpdate(ApplicationState appState, ListingCollection collection, ListingFilter filter, boolean success) {
		super(appState, collection, filter, null);
		this.success = success;
		errorMessage = null;
	}

	public FetchStatusUpdate(ApplicationState appState, ListingCollection collection, ListingFilter filter, String errorMessage) {
		super(appState, collection, filter, null);
		success = false;
		this.errorMessage = errorMessage;
	}
}
