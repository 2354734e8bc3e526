/*
 * Listens to the search field. On submit it only clears focus, and returning false from both
 * callbacks leaves the SearchView's default handling in place.
 */
package com.solveno;

import android.support.v7.widget.SearchView;

final class SearchQueryListener implements SearchView.OnQueryTextListener {

	final SearchView searchView;
	
	final ActivitySearch search;
	
	SearchQueryListener(ActivitySearch search, SearchView searchView) {
		this.search = search;
		this.searchView = searchView;
	}
	
	@Override
	public final boolean onQueryTextSubmit(String query) {
		searchView.clearFocus();
		return false;
	}

	@Override
	public final boolean onQueryTextChange(String newText) {
		return false;
	}

}
