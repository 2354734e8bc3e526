// Stand-in for Google Play services location: LocationRequest. Plain holder of request settings.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_LOW_POWER = 104;
    public static final int PRIORITY_NO_POWER = 105;

    /** Priority, one of the PRIORITY_ constants. */
    public int b = PRIORITY_BALANCED_POWER_ACCURACY;
    /** Wanted interval between updates, in milliseconds. */
    public long c = 60L * 60L * 1000L;
    /** Fastest interval accepted, in milliseconds. */
    public long d = c / 6L;
    /** True once the fastest interval was set explicitly. */
    public boolean e;

    /** Checks request settings before they change; nothing here needs checking. */
    public static void a() {
    }
}
