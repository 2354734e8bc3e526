/*
 * A frame layout that calls its fragment's touchListener.onTouch on each press and each release,
 * then passes the event to FrameLayout's normal dispatch and returns its result unchanged.
 */
package com.solveno.listings;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public final class TouchInterceptLayout extends FrameLayout {
    final FragmentStreetView streetView;


    public TouchInterceptLayout(FragmentStreetView streetView, Context context) {
        super(context);
        this.streetView = streetView;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // touchListener must be set before the first touch.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.streetView.touchListener.onTouch();
                break;
            case MotionEvent.ACTION_UP:
                this.streetView.touchListener.onTouch();
                break;
        }
        // Moves and cancels are not reported, and the super call keeps normal touch handling.
        return super.dispatchTouchEvent(motionEvent);
    }
}
