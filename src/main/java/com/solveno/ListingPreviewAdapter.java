/*
 * Array adapter that fills the rows of the listing list from a ListingCollection's sorted
 * listings, taken once in the constructor. For each row it reuses or inflates the preview layout,
 * sets the summary and address, and loads the listing image through the app's image loader. It
 * also sizes the favorite container and wires the heart icon to a FavoriteToggleClickListener.
 * Per-row state lives only in the views, so each of these is set again on every bind.
 */
package com.solveno;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.solveno.listings.Listing;
import com.solveno.listings.ListingCollection;
import com.solveno.listings.ListingFormatter;
import com.solveno.b.ListingHistory;

final class ListingPreviewAdapter extends ArrayAdapter {
    final ActivityListView listView;
    final ListingCollection listingRepository;

    public ListingPreviewAdapter(ActivityListView listView, Context context,
                                 ListingCollection listings) {
        super(context, R.layout.list_view_listing, listings.getSortedListings());

        this.listView = listView;
        this.listingRepository = listings;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Listing listing = (Listing) getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_listing_preview, parent, false);
        }

        ((TextView) convertView.findViewById(R.id.listing_preview_title)).setText(ListingFormatter.formatListingSummary(listing, " - "));
        ((TextView) convertView.findViewById(R.id.listing_preview_address)).setText(listing.getAddress());

        // Add some tasty imagery
        NetworkImageView preview = (NetworkImageView) convertView.findViewById(R.id
                .listing_preview_image);

        // A recycled row may still show an earlier listing's image. Passing a null URL first drops
        // it, so a listing without an image doesn't inherit it.
        preview.setImageUrl(null, listView.appState.imageLoader); // Clear the last image
        preview.setDefaultImageResId(android.R.color.transparent);
        preview.setErrorImageResId(R.drawable.solveno_logo_small);

        if (listing.getImageUrl() != null) {
            preview.setImageUrl(listing.getImageUrl().toString(), listView.appState.imageLoader);
        } else {
            preview.setDefaultImageResId(R.drawable.solveno_logo_small);
        }

        // Size the favorite container to the preview's height minus 5
        View favoriteContainer = convertView.findViewById(R.id.listing_preview_favorite_container);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) favoriteContainer.getLayoutParams();

        // The height is copied from the preview root's layout params, e.g. a root declared 100 px
        // tall gives a 95 px container.
        layoutParams.height = convertView.findViewById(R.id.fragment_listing_preview).getLayoutParams().height - 5;
        favoriteContainer.setLayoutParams(layoutParams);

        // Set up the favorite status and toggle behavior
        ListingHistory favoriteListings = this.listView.appState.favoriteListingsStore;
        ImageView favoriteIcon = (ImageView) convertView.findViewById(R.id.listing_preview_favorite);

        favoriteIcon.setImageResource(favoriteListings.contains(listing) ? R.drawable.heart_full_icon : R.drawable.heart_empty_icon);
        // A new listener on each bind ties the toggle to this row's current listing and icon; this
        // matters because convertView is reused for other positions.
        favoriteIcon.setOnClickListener(new FavoriteToggleClickListener(this, favoriteListings, listing, favoriteIcon));

        return convertView;
    }
}
