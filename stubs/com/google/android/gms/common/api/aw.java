// Stand-in for Google Play services API client: the holder that keeps a managed client (field j)
// across activity recreation.
package com.google.android.gms.common.api;

public final class aw {
    public final j j;

    public aw(j client) {
        this.j = client;
    }
}
