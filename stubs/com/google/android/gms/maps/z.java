// Stand-in for Google Play services maps: the street view fragment's panorama holder.
package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.List;

/**
 * Field a is null until the fragment's view exists; callbacks asked for before then wait in e.
 */
public final class z {
    public x a;
    public final List<n> e = new ArrayList<>();

    void ready(p panorama) {
        a = new x(panorama);
        List<n> waiting = new ArrayList<>(e);
        e.clear();
        for (n callback : waiting) {
            a.a(callback);
        }
    }
}
