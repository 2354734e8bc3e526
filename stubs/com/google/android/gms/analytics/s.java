// Stand-in for Google Play services analytics: Tracker. Logs each hit and keeps it in hits.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class s {
    private static final String TAG = "Analytics";

    /** Every hit sent, oldest first. */
    public final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** Sends a hit. */
    public void a(Map<String, String> hit) {
        Map<String, String> copy = Collections.unmodifiableMap(new LinkedHashMap<>(hit));
        hits.add(copy);
        Log.i(TAG, "hit " + copy);
    }
}
