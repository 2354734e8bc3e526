/*
 * Runs once, at the first global layout of the listing screen, to size and fill its photo area. It
 * sets the container height from the measured width, then unregisters itself. If the listing has
 * photos, it gives the photo pager an image adapter over them. If not, it hides the pager,
 * installs a touch lock on the street view fragment and requests the panorama with a
 * PanoramaReadyCallback. The fields hold the views that the callbacks created here later reach
 * back into.
 */
package com.solveno;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solveno.listings.FragmentStreetView;

final class ListingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ActivityListing activity;
    final View photoContainer;
    final View placeholderView;
    final ViewPager photoPager;
    final FragmentStreetView streetViewPanorama;
    final ScrollView scrollContainer;
    final TextView unavailableText;

    ListingLayoutListener(ActivityListing activity, View photoContainer, View placeholderView,
                          ViewPager photoPager, FragmentStreetView streetViewPanorama, ScrollView
                                  scrollContainer, TextView unavailableText) {
        this.activity = activity;
        this.photoContainer = photoContainer;
        this.placeholderView = placeholderView;
        this.photoPager = photoPager;
        this.streetViewPanorama = streetViewPanorama;
        this.scrollContainer = scrollContainer;
        this.unavailableText = unavailableText;
    }

    @Override
    public final void onGlobalLayout() {
        // The width is known only after layout, which is why this waits for onGlobalLayout. E.g. a
        // width of 1080 px gives round(719.99928) = 720 px, a 3:2 frame.
        this.photoContainer.getLayoutParams().height = (int) Math.round(this.photoContainer
                .getWidth() * 0.666666); // 3/2

        // Remove the listener
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // removeOnGlobalLayoutListener exists from API 16; older releases have only
            // removeGlobalOnLayoutListener. Unregistering keeps the height change, which causes
            // another layout, from running this method again.
            photoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            photoContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        // Populate the view with a streetview or listing photos, if available
        // With photos, the placeholder is hidden and the pager shows them; without photos, the
        // pager hides and street view is used.
        if (!activity.listing.getPhotos().isEmpty()) {
            placeholderView.setVisibility(View.GONE);
            photoPager.setAdapter(new ListingImagePagerAdapter(activity.getApplicationContext(),
                    activity.listing.getPhotos()));
        } else {

            photoPager.setVisibility(View.GONE);
            streetViewPanorama.touchListener = new TouchInterceptLockListener(this);

            PanoramaReadyCallback callback = new PanoramaReadyCallback(this);

            // Request the panorama; the callback is queued until the fragment is ready
            com.google.android.gms.common.internal.ar.b("getStreetViewPanoramaAsync() must be called on the main thread");
            com.google.android.gms.maps.z panoramaDelegate = streetViewPanorama.a;
            if (panoramaDelegate.a == null) {
                panoramaDelegate.e.add(callback);
            } else {
                panoramaDelegate.a.a(callback);
            }
        }
    }
}
