/*
 * Runs searches for queries and shows the recent query history as a tappable list. Queries arrive
 * as search intents, through onCreate at launch and through onNewIntent afterwards. Each query
 * starts a GeocodeTask after cancelling the previous one. The history lives in the application's
 * SearchHistory. addRecentQuery and the clear-history listener change it, save it, and call
 * refreshRecentQueries to swap the list's cursor.
 */
package com.solveno;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.solveno.b.SearchHistory;

public class ActivitySearch extends android.support.v7.app.AppCompatActivity {

	ApplicationState appState;
	/**
	 * Only the latest task is kept, so a new query can cancel the one still running.
	 */
	private GeocodeTask searchTask;

	// Moves the query to the front of the search history and trims the history to its maximum size
	static void addRecentQuery(ActivitySearch search, String query) {
		SearchHistory searchHistory = search.appState.searchHistory;
		// Removing first keeps each query unique, so repeating a query only moves it to the front.
		if (searchHistory.queries.contains(query)) {
			searchHistory.queries.remove(query);
		}
		searchHistory.queries.addFirst(query);
		// With maxSize 3, adding a to [b, c, d] gives [a, b, c].
		while (searchHistory.queries.size() > searchHistory.maxSize) {
			searchHistory.queries.removeLast();
		}
		// Saved before the list refreshes, so the reloaded cursor reflects the new order.
		searchHistory.save();
		search.refreshRecentQueries();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		Log.d("ActivitySearch.onCreate", "ActivitySearch.onCreate called... " + savedInstanceState);
		appState = ((ApplicationState) getApplicationContext());
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Maps the cursor's query column onto each row's text view.
		String[] from = { "query" };
		int[] to = { R.id.recent_query };
		android.support.v4.widget.SimpleCursorAdapter adapter = new android.support.v4.widget.SimpleCursorAdapter(this, R.layout.list_item_recent_query,
				getRecentQueriesCursor(), from, to, 0);

		((ListView) findViewById(R.id.search_recent_queries)).setAdapter(adapter);
		((ListView) findViewById(R.id.search_recent_queries)).setOnItemClickListener(new RecentQueryClickListener(this, adapter));

		// A search intent that launched the activity starts its search at once.
		String query = getQueryFromIntent();
		if (query != null) {
			startSearch(query);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Replaces the stored intent so getQueryFromIntent reads the new query, not the one from
		// launch.
		setIntent(intent);
		String query = getQueryFromIntent();
		if (query != null) {
			startSearch(query);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activity_search, menu);
		MenuItem actionSearchItem = menu.findItem(R.id.action_search);

		SearchView searchView = (SearchView) android.support.v4.view.MenuItemCompat.getActionView(actionSearchItem);
		searchView.setQueryHint(getString(R.string.search_hint));

		// Associate searchable configuration with the SearchView
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		// With searchable info for this component, submitted queries come back to this activity as
		// search intents, which onNewIntent handles.
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

		if (getQueryFromIntent() != null) {
			// Prefills the field with the current query without submitting it again.
			searchView.setQuery(getQueryFromIntent(), false);
		}
		// The item is expanded before the expand listener is attached, so that listener's refusal
		// doesn't block this first expansion.
		android.support.v4.view.MenuItemCompat.expandActionView(actionSearchItem);
		android.support.v4.view.MenuItemCompat.setOnActionExpandListener(menu.findItem(R.id.action_search), new SearchViewExpandListener(this));
		searchView.setOnQueryTextListener(new SearchQueryListener(this, searchView));
		menu.findItem(R.id.action_search_clear_history).setOnMenuItemClickListener(
				new ClearHistoryClickListener(this, searchView));
		return true;
	}

	private String getQueryFromIntent() {
		Intent intent = getIntent();
		// Only search-action intents carry a query. Any other action yields null and no search.
		return "android.intent.action.SEARCH".equals(intent.getAction()) ? intent.getStringExtra("query") : null;
	}

	private void startSearch(String query) {
		if (searchTask != null) {
			searchTask.cancel(true);
		}
		searchTask = new GeocodeTask(this, this, query);
		searchTask.execute();
	}

	private Cursor getRecentQueriesCursor() {
		Cursor cursor = appState.searchHistory.queryAll();
		// Positioned on the first row before an adapter receives it.
		cursor.moveToFirst();
		return cursor;
	}

	final void refreshRecentQueries() {
		((android.support.v4.widget.SimpleCursorAdapter) ((ListView) findViewById(R.id.search_recent_queries)).getAdapter())
				.changeCursor(getRecentQueriesCursor());
	}

}
