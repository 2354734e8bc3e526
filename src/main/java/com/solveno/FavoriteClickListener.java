/*
 * Toggles a listing's membership in the favorites history when the preview's heart icon is
 * clicked. It logs an analytics event for the add or the removal, using the fragment's appState
 * tracker, and then redraws the icon. ListingPreviewFragment builds it with its favorites store
 * and the icon view.
 */
package com.solveno;

import android.view.View;
import android.widget.ImageView;

import com.solveno.b.ListingHistory;
import com.solveno.listings.Listing;

final class FavoriteClickListener
    implements android.view.View.OnClickListener
{

    final ListingPreviewFragment fragment;
    final ListingHistory favorites;
    final Listing listing;
    final ImageView icon;

    FavoriteClickListener(ListingPreviewFragment listingpreviewfragment, ListingHistory listinghistory, Listing listing1, ImageView imageview)
    {
        fragment = listingpreviewfragment;
        favorites = listinghistory;
        listing = listing1;
        icon = imageview;
    }

    public final void onClick(View view)
    {
        if (favorites.contains(listing))
        {
            fragment.appState.tracker.a((new com.google.android.gms.analytics.n()).a("ListingFavoriteRemove").b("FromMap").c(listing.getId()).a());
            favorites.remove(listing);
        } else
        {
            fragment.appState.tracker.a((new com.google.android.gms.analytics.n()).a("ListingFavoriteAdd").b("FromMap").c(listing.getId()).a());
            favorites.add(listing);
        }
        // The icon is read back from the store after the change, not taken from the branch that
        // ran, so it shows whatever contains() now reports.
        icon.setImageResource(favorites.contains(listing) ? com.solveno.R.drawable.heart_full_icon : com.solveno.R.drawable.heart_empty_icon);
    }
}
