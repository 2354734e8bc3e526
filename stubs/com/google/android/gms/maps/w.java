// Stand-in for Google Play services maps: the street view panorama fragment. Plain replacement,
// no imagery.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows a blank panorama view (a FrameLayout, so subclasses may add children to it). Field a
 * hands out the panorama once the view exists.
 */
public class w extends Fragment {
    private static final int BACKGROUND = 0xFF808080;

    public final z a = new z();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(BACKGROUND);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a.ready(new p(new StreetViewPanoramaDelegate()));
    }

    @Override
    public void onDestroyView() {
        a.a = null;
        super.onDestroyView();
    }
}
