// Stand-in for Google Play services API client: GoogleApiClient.
package com.google.android.gms.common.api;

import android.content.Context;

public abstract class j {
    /** Connects. */
    public abstract void b();

    /** Disconnects. */
    public abstract void c();

    /** True while connecting. */
    public abstract boolean d();

    /** True once connected. */
    public abstract boolean e();

    public abstract Context getContext();
}
