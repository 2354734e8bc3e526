/*
 * On each touch in the street view fragment, stops the ScrollView from intercepting the gesture,
 * so dragging the panorama doesn't scroll the page.
 */
package com.solveno;

import com.solveno.listings.TouchListener;

final class TouchInterceptLockListener implements TouchListener {
    final ListingLayoutListener layoutListener;

    TouchInterceptLockListener(ListingLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public final void onTouch() {
        this.layoutListener.scrollContainer.requestDisallowInterceptTouchEvent(true);
    }
}
