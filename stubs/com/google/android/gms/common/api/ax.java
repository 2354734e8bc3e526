// Stand-in for Google Play services API client: one client held by an av manager.
package com.google.android.gms.common.api;

public final class ax {
    public final j client;
    public final m failedListener;

    /** The byte argument only tells this constructor apart; it is ignored. */
    public ax(j client, m failedListener, byte unused) {
        this.client = client;
        this.failedListener = failedListener;
    }
}
