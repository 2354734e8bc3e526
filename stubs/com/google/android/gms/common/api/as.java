// Stand-in for Google Play services API client: the per-activity manager of auto-managed clients.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.util.SparseArray;

import java.util.Map;
import java.util.WeakHashMap;

public final class as {
    private static final Map<Activity, as> MANAGERS = new WeakHashMap<>();

    /** True while the activity is started. */
    public boolean a;
    /** True while the activity is stopping. */
    public boolean b;
    /** Managed clients by id. */
    public final SparseArray<at> c = new SparseArray<>();

    private as() {
    }

    public static synchronized as a(Activity activity) {
        as manager = MANAGERS.get(activity);
        if (manager == null) {
            manager = new as();
            MANAGERS.put(activity, manager);
        }
        return manager;
    }
}
