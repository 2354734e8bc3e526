package com.solveno;

import android.support.v4.view.ay;
import android.view.MenuItem;

final class SearchViewExpandListener implements ay {
	
	final ActivitySearch search;
	
	SearchViewExpandListener(ActivitySearch search) {
		this.search = search;
	}

	@Override
	public final boolean a(MenuItem item) {
		return false;
	}

	@Override
	public final boolean b(MenuItem item) {
		// Any call of b closes the whole search activity.
		search.finish();
		return false;
	}
	
}
