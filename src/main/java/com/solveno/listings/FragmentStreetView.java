/*
 * Extends w so that touches on its view are reported. onCreateView takes the inherited view, which
 * must be a ViewGroup, and adds a TouchInterceptLayout filling it that calls touchListener on each
 * press and release.
 */
package com.solveno.listings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.w;

public class FragmentStreetView extends w {
    public TouchListener touchListener;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        // Transparent overlay that reports touches on the panorama
        TouchInterceptLayout touchInterceptLayout = new TouchInterceptLayout(this, getActivity());
        // It is added below as the last child, so it lies above the inherited view's existing
        // children.
        touchInterceptLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ((ViewGroup) view).addView(touchInterceptLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
