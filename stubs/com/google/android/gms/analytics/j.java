// Stand-in for Google Play services analytics: GoogleAnalytics, one per application context.
package com.google.android.gms.analytics;

import android.content.Context;

public final class j {
    private static j instance;

    private final Context context;
    private s tracker;

    private j(Context context) {
        this.context = context;
    }

    public static synchronized j a(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != application) {
            instance = new j(application);
        }
        return instance;
    }

    /** The tracker of this analytics instance. */
    public synchronized s b() {
        if (tracker == null) {
            tracker = new s();
        }
        return tracker;
    }
}
