/*
 * Turns gestures on a listing preview card into actions. A single tap, a long press or an upward
 * fling opens the full listing screen, and a downward fling dismisses the preview through the
 * parent MapFragment.
 */
package com.solveno;

import android.content.Intent;
import android.view.MotionEvent;

import com.solveno.listings.Listing;

final class PreviewGestureListener extends android.view.GestureDetector.SimpleOnGestureListener
{

    final ListingPreviewFragment fragment;
    final Listing listing;

    PreviewGestureListener(ListingPreviewFragment listingpreviewfragment, Listing listing1)
    {
        super();
        fragment = listingpreviewfragment;
        listing = listing1;
    }


    public final boolean onSingleTapUp(MotionEvent motionevent)
    {
        openListing();
        return true;
    }

    public final void onLongPress(MotionEvent motionevent)
    {
        openListing();
    }

    public final boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY)
    {
        // Flings slower than 200 px/s vertically go to the default handler, which returns false.
        // For example, velocityY of -350 opens the listing, and 350 hides the preview.
        if (Math.abs(velocityY) < 200F)
        {
            return super.onFling(down, up, velocityX, velocityY);
        }
        // Negative velocityY means upward motion in screen coordinates.
        if (velocityY < 0.0F)
        {
            openListing();
        } else
        {
            ((MapFragment)fragment.getParentFragment()).hideListingPreview();
        }
        return true;
    }

    /**
     * Passes the hosting activity's class name and extras along with the listing. Throws
     * IllegalStateException when the fragment is not attached, after the analytics event has already been sent.
     */
    private void openListing()
    {
        fragment.appState.tracker.a((new com.google.android.gms.analytics.n()).a("ListingShow").b("FromMap").c(listing.getId()).a());
        Intent intent = new Intent(fragment.getActivity(), ActivityListing.class);
        intent.putExtra("com.solveno.ActivityListing.listing", listing);
        intent.putExtra("com.solveno.ActivityListing.parentActivity", fragment.getActivity().getClass().getCanonicalName());
        intent.putExtra("com.solveno.ActivityListing.parentExtras", fragment.getActivity().getIntent().getExtras());
        fragment.startActivity(intent);
    }
}
