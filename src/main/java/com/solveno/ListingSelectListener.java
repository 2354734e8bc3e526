package com.solveno;

import com.solveno.listings.Listing;

/**
 * Callback for a selected listing
 */
public interface ListingSelectListener {
    /**
     * Fires when a listing is selected
     *
     * @param listing the selected listing
     */
    void onListingSelected(Listing listing);
}
