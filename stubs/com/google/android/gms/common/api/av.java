// Stand-in for Google Play services API client: the per-activity manager of clients managed
// through a support FragmentActivity.
package com.google.android.gms.common.api;

import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import java.util.Map;
import java.util.WeakHashMap;

public final class av {
    private static final Map<FragmentActivity, av> MANAGERS = new WeakHashMap<>();

    /** Managed clients by id. */
    public final SparseArray<ax> a = new SparseArray<>();
    private final FragmentActivity activity;
    private final SparseArray<aw> holders = new SparseArray<>();

    private av(FragmentActivity activity) {
        this.activity = activity;
    }

    public static synchronized av a(FragmentActivity activity) {
        av manager = MANAGERS.get(activity);
        if (manager == null) {
            manager = new av(activity);
            MANAGERS.put(activity, manager);
        }
        return manager;
    }

    /** The activity this manager belongs to. */
    public FragmentActivity f() {
        return activity;
    }

    /** The holder started for the id, or null. */
    public aw b(int clientId) {
        return holders.get(clientId);
    }

    public Holders k() {
        return new Holders();
    }

    /** Starts holders for managed clients. */
    public static final class Holders {
        public void a(int clientId, av manager) {
            ax managed = manager.a.get(clientId);
            if (managed != null) {
                manager.holders.put(clientId, new aw(managed.client));
            }
        }
    }
}
