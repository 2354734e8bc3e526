/*
 * Card showing one listing, passed as the serializable "listing" argument, with its summary,
 * address, favorite heart and image. The parent MapFragment creates it in showListingPreview.
 * onCreate must run before onCreateView, because the view code reads appState for the favorites
 * store and the image loader. Heart clicks go to FavoriteClickListener, and every touch on the
 * card goes through a GestureDetector to PreviewGestureListener, which opens the listing or
 * dismisses the preview.
 */
package com.solveno;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.solveno.b.ListingHistory;
import com.solveno.listings.Listing;
import com.solveno.listings.ListingFormatter;

public final class ListingPreviewFragment extends Fragment
{

    public ListingPreviewFragment()
    {
    }

    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        appState = (ApplicationState)getActivity().getApplicationContext();
    }

    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(com.solveno.R.layout.fragment_listing_preview, viewgroup, false);
        // Long clicks are turned off on the card view, and long presses are seen instead by the
        // gesture detector attached at the end.
        view.findViewById(com.solveno.R.id.fragment_listing_preview).setClickable(true);
        view.findViewById(com.solveno.R.id.fragment_listing_preview).setLongClickable(false);
        Listing listing = (Listing)getArguments().getSerializable("listing");
        TextView textview = (TextView)view.findViewById(com.solveno.R.id.listing_preview_title);
        textview.setText(ListingFormatter.formatListingSummary(listing, " - "));
        textview = (TextView)view.findViewById(com.solveno.R.id.listing_preview_address);
        textview.setText(listing.getAddress());
        ListingHistory favorites = appState.favoriteListingsStore;
        ImageView imageview = (ImageView)view.findViewById(com.solveno.R.id.listing_preview_favorite);
        // The starting heart matches the favorites store, and FavoriteClickListener keeps it in
        // step after each click.
        if (favorites.contains(listing))
        {
            imageview.setImageResource(com.solveno.R.drawable.heart_full_icon);
        } else
        {
            imageview.setImageResource(com.solveno.R.drawable.heart_empty_icon);
        }
        imageview.setOnClickListener(new FavoriteClickListener(this, favorites, listing, imageview));
        NetworkImageView image = (NetworkImageView)view.findViewById(R.id.listing_preview_image);
        // While loading, the image shows transparency, and on error it shows the small logo. With
        // no image URL, the logo becomes the default instead and no URL is set.
        image.setDefaultImageResId(android.R.color.transparent);
        image.setErrorImageResId(com.solveno.R.drawable.solveno_logo_small);
        if (listing.getImageUrl() != null)
        {
            image.setImageUrl(listing.getImageUrl().toString(), appState.imageLoader);
        } else
        {
            image.setDefaultImageResId(com.solveno.R.drawable.solveno_logo_small);
        }
        GestureDetector gesturedetector = new GestureDetector(getActivity(), new PreviewGestureListener(this, listing));
        view.findViewById(com.solveno.R.id.fragment_listing_preview).setOnTouchListener(new PreviewTouchListener(this, gesturedetector));
        return view;
    }

    ApplicationState appState;
}
