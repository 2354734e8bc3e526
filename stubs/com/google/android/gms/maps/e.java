// Stand-in for Google Play services maps: the info-window adapter wrapper.
package com.google.android.gms.maps;

import android.view.View;

public final class e {
    final GoogleMap map;
    private final h adapter;

    public e(GoogleMap map, h adapter) {
        this.map = map;
        this.adapter = adapter;
    }

    /** The view the adapter gives for an info window. */
    public View a() {
        return adapter.a();
    }
}
