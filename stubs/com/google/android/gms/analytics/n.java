// Stand-in for Google Play services analytics: the event hit builder.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class n {
    private final Map<String, String> hit = new LinkedHashMap<>();

    public n() {
        hit.put("type", "event");
    }

    public n a(String category) {
        hit.put("category", category);
        return this;
    }

    public n b(String action) {
        hit.put("action", action);
        return this;
    }

    public n c(String label) {
        hit.put("label", label);
        return this;
    }

    /** Builds the hit. */
    public Map<String, String> a() {
        return new LinkedHashMap<>(hit);
    }
}
