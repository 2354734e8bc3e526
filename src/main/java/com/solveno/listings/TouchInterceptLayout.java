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
        // 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP. touchListener must be set before the
        // first touch.
        switch (motionEvent.getAction()) {
            case 0:
                this.streetView.touchListener.onTouch();
                break;
            case 1:
                this.streetView.touchListener.onTouch();
                break;
        }
        // Returns the normal dispatch result, so the overlay never consumes the touch itself.
        return super.dispatchTouchEvent(motionEvent);
    }
}
