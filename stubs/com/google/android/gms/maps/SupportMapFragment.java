// Stand-in for Google Play services maps: SupportMapFragment. Plain replacement, no tiles.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.common.internal.ar;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a blank map view. Its one GoogleMap is made when the view first exists; callbacks asked
 * for before that wait for it, later ones are answered at once.
 */
public class SupportMapFragment extends Fragment {
    /** The colour of land on a map without tiles. */
    private static final int BACKGROUND = 0xFFE8E4DC;

    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        ar.b("getMapAsync() must be called on the main thread");
        if (map == null) {
            pending.add(callback);
        } else {
            callback.onMapReady(map);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(BACKGROUND);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (map == null) {
            map = new GoogleMap(view);
        } else {
            map.setView(view);
        }
        // A new size shows another region: the camera is reported again, as a real map does.
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (map != null && (r - l != or - ol || b - t != ob - ot)) {
                try {
                    map.a.a(map.a.camera);
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        List<OnMapReadyCallback> waiting = new ArrayList<>(pending);
        pending.clear();
        for (OnMapReadyCallback callback : waiting) {
            callback.onMapReady(map);
        }
    }

    @Override
    public void onDestroyView() {
        if (map != null) {
            map.setView(null);
        }
        super.onDestroyView();
    }
}
