// Stand-in for Google Play services API client: ConnectionCallbacks.
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface l {
    /** Connected; connectionHint may be null. */
    void a(Bundle connectionHint);

    /** Connection suspended for the given cause. */
    void a(int cause);
}
