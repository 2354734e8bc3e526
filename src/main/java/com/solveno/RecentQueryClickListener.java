/*
 * Handles a tap on a recent query. It reads the query from the adapter's cursor row and submits it
 * through the action bar's SearchView, so it follows the same path as a typed query.
 */
package com.solveno;

import android.database.Cursor;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

final class RecentQueryClickListener implements AdapterView.OnItemClickListener {

	final ActivitySearch search;
	final ListAdapter adapter;
	
	RecentQueryClickListener(ActivitySearch search, ListAdapter adapter) {
		this.search = search;
		this.adapter = adapter;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Reads the query from column index 1 of the tapped row.
		String query = ((Cursor) adapter.getItem(position)).getString(1);
		SearchView searchView = (SearchView) ((ActionMenuItemView) search.findViewById(R.id.action_search)).getItemData().getActionView();
		// Passing true submits at once, running the same submit handling as typing and pressing
		// search.
		searchView.setQuery(query, true);
	}

}
