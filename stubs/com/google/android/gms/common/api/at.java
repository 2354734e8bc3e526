// Stand-in for Google Play services API client: one client held by an as manager.
package com.google.android.gms.common.api;

public final class at {
    public final as manager;
    public final int clientId;
    public final j client;
    public final m failedListener;

    public at(as manager, int clientId, j client, m failedListener) {
        this.manager = manager;
        this.clientId = clientId;
        this.client = client;
        this.failedListener = failedListener;
    }
}
