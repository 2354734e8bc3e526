// Stand-in for Google Play services location: LocationServices. Field a is the location Api,
// field b the fused location API backed by Android's LocationManager.
package com.google.android.gms.location;

import com.google.android.gms.common.api.c;

import java.util.Collections;

public final class j {
    public static final c a = new c("LocationServices.API", Collections.<String>emptyList());
    public static final FusedLocationProviderApi b = new FusedLocationProviderApi();

    private j() {
    }
}
