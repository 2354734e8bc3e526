/*
 * Clears the whole search history from the search screen's menu. It empties and saves the stored
 * queries, reloads the recent list, blanks the search field without submitting, and hides the
 * loading indicator.
 */
package com.solveno;

import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;

import com.solveno.b.SearchHistory;

final class ClearHistoryClickListener implements MenuItem.OnMenuItemClickListener {

	final SearchView searchView;
	final ActivitySearch search;
	
	ClearHistoryClickListener(ActivitySearch search, SearchView searchView) {
		this.search = search;
		this.searchView = searchView;
	}
	
	@Override
	public final boolean onMenuItemClick(MenuItem menuItem) {
		SearchHistory searchHistory = search.appState.searchHistory;
		searchHistory.queries.clear();
		searchHistory.save();
		search.refreshRecentQueries();
		searchView.setQuery(null, false);
		search.findViewById(R.id.search_loading_indicator).setVisibility(View.GONE);
		return true;
	}
	
}
