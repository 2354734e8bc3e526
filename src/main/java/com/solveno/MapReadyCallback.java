/*
 * Finishes MapFragment's view setup once its GoogleMap is ready. It installs the map listeners and
 * the initial selection through setInitialMapState, then builds the refresh button in code and
 * adds it along the bottom of the fragment's layout. The button's text, colour and click action
 * come from updateRefreshButton. Its visibility follows the last fetch status, so it is hidden
 * only after a successful fetch.
 */
package com.solveno;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.solveno.listings.FetchStatusUpdate;

final class MapReadyCallback
    implements OnMapReadyCallback
{

    final MapFragment fragment;
    final ViewGroup container;
    final RelativeLayout layout;

    MapReadyCallback(MapFragment mapfragment, ViewGroup viewgroup, RelativeLayout relativelayout)
    {
        fragment = mapfragment;
        container = viewgroup;
        layout = relativelayout;
    }

    public final void onMapReady(GoogleMap googlemap)
    {
        fragment.setInitialMapState(googlemap);
        // Full width and wrap-content height, aligned to the parent bottom.
        RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // The button takes the container's context and is stored on the fragment, where
        // onListingsFetchStatusChanged finds it from then on.
        fragment.refreshButton = new TextView(container.getContext());
        // Text is 18sp, centred and white, with 10dp padding on every side.
        fragment.refreshButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F);
        fragment.refreshButton.setGravity(Gravity.CENTER);
        fragment.refreshButton.setPadding(fragment.appState.dpToPx(10), fragment.appState.dpToPx(10), fragment.appState.dpToPx(10), fragment.appState.dpToPx(10));
        fragment.refreshButton.setTextColor(Color.WHITE);
        // View.setAlpha does not exist below API 11, so there a zero-length animation with
        // fill-after holds the view at 75% opacity instead.
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
            {
                AlphaAnimation alphaanimation = new AlphaAnimation(0.75F, 0.75F);
                alphaanimation.setDuration(0L);
                alphaanimation.setFillAfter(true);
                fragment.refreshButton.startAnimation(alphaanimation);
            }
        else
            {
                fragment.refreshButton.setAlpha(0.75F);
            }
        fragment.updateRefreshButton(googlemap);
        FetchStatusUpdate fetchstatusupdate = fragment.appState.produceListingsFetchStatusChangedEvent();
        boolean fetchSucceeded;
        // With no fetch status yet, the button is shown, just as after a failed fetch.
        if(fetchstatusupdate != null)
            {
                fetchSucceeded = fetchstatusupdate.success;
            }
        else
            {
                fetchSucceeded = false;
            }
        fragment.refreshButton.setVisibility(fetchSucceeded ? View.INVISIBLE : View.VISIBLE);
        layout.addView(fragment.refreshButton, layoutparams);
    }
}
