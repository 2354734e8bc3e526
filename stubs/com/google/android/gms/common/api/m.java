// Stand-in for Google Play services API client: OnConnectionFailedListener.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public interface m {
    void a(ConnectionResult result);
}
