/*
 * Returns a newly inflated map_null_info_window view on each call to a(). The stored context must
 * be an Activity, since it is cast to one to reach its layout inflater.
 */
package com.solveno;

import android.app.Activity;
import android.content.Context;
import android.view.View;

final class NullInfoWindowAdapter implements com.google.android.gms.maps.h {
    final MapFragment mapFragment;
    private Context context;

    public NullInfoWindowAdapter(MapFragment mapFragment, Context context) {
        this.mapFragment = mapFragment;
        this.context = context;
    }

    @Override
    public final View a() {
        return ((Activity) this.context).getLayoutInflater().inflate(R.layout.map_null_info_window, null);
    }
}
