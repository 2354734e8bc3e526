/*
 * Feeds each touch on the preview card to its GestureDetector, which dispatches to
 * PreviewGestureListener. It returns the detector's result as whether the touch was consumed.
 */
package com.solveno;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class PreviewTouchListener
    implements android.view.View.OnTouchListener
{

    final ListingPreviewFragment fragment;
    final GestureDetector detector;

    PreviewTouchListener(ListingPreviewFragment listingpreviewfragment, GestureDetector gesturedetector)
    {
        fragment = listingpreviewfragment;
        detector = gesturedetector;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        return detector.onTouchEvent(motionevent);
    }
}
