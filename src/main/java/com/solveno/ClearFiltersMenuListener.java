/*
 * Menu action that clears every filter criterion on the app's filterCollection except the bounding
 * box. It writes the filter back and has the filter screen reload its controls from it.
 */
package com.solveno;

import android.view.MenuItem;

import com.solveno.listings.ListingCollection;
import com.solveno.listings.ListingFilter;

final class ClearFiltersMenuListener implements MenuItem.OnMenuItemClickListener {
    final ActivityFilter filter;

    ClearFiltersMenuListener(ActivityFilter filter) {
        this.filter = filter;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        ListingCollection lc = filter.appState.filterCollection;
        ListingFilter f = lc.getFilter();

        // reset to empty filter
        f.requiredListingIds = null;
        f.priceRange = null;
        f.numBedrooms = null;
        f.numFullBathrooms = null;
        f.catsRequired = false;
        f.dogsRequired = false;
        f.apartmentTypes = null;
        // f.boundingBox is kept

        lc.setFilter(f);

        // Runs after setFilter, so the screen reads the cleared values.
        filter.loadFilterState();

        // Returning true tells Android the click is consumed.
        return true;
    }
}
