/*
 * Ties the search field's expanded state to the search activity: later expand requests are
 * refused, and collapsing finishes the activity.
 */
package com.solveno;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

final class SearchViewExpandListener implements MenuItemCompat.OnActionExpandListener {
	
	final ActivitySearch search;
	
	SearchViewExpandListener(ActivitySearch search) {
		this.search = search;
	}

	@Override
	public final boolean onMenuItemActionExpand(MenuItem item) {
		return false;
	}

	@Override
	public final boolean onMenuItemActionCollapse(MenuItem item) {
		// Any collapse closes the whole search activity.
		search.finish();
		// Returning false refuses the collapse itself, and the activity closes anyway.
		return false;
	}
	
}
