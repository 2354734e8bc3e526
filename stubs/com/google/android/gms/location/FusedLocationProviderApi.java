// Stand-in for Google Play services location: the fused location API, answered by Android's own
// LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.internal.ar;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FusedLocationProviderApi {
    private static final String FUSED_PROVIDER = "fused";

    private final Map<g, LocationListener> forwarders = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /** The last known location from the GPS, network or fused provider, in that order; null if none. */
    public Location a(com.google.android.gms.common.api.j client) {
        LocationManager manager = locationManager(client);
        List<String> providers = manager.getAllProviders();
        for (String provider : Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, FUSED_PROVIDER)) {
            if (providers.contains(provider)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        }
        return null;
    }

    /**
     * Requests updates on the main looper from the providers that fit the request's priority and
     * passes each location to listener.
     */
    public synchronized void a(com.google.android.gms.common.api.j client, LocationRequest request, final g listener) {
        LocationManager manager = locationManager(client);
        a(client, listener);
        LocationListener forwarder = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.a(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        forwarders.put(listener, forwarder);
        List<String> available = manager.getAllProviders();
        for (String provider : providersFor(request.b)) {
            if (available.contains(provider)) {
                // Updates arrive on the main looper whatever thread calls this, and the request's
                // fastest interval d is never used; Play services instead delivers on the calling
                // thread's looper and honours the fastest interval.
                manager.requestLocationUpdates(provider, request.c, 0f, forwarder, Looper.getMainLooper());
            }
        }
    }

    /** Stops the updates requested for listener. */
    public synchronized void a(com.google.android.gms.common.api.j client, g listener) {
        LocationManager manager = locationManager(client);
        LocationListener forwarder = forwarders.remove(listener);
        if (forwarder != null) {
            manager.removeUpdates(forwarder);
        }
    }

    private static List<String> providersFor(int priority) {
        switch (priority) {
            case LocationRequest.PRIORITY_HIGH_ACCURACY:
                return Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER);
            case LocationRequest.PRIORITY_NO_POWER:
                return Arrays.asList(LocationManager.PASSIVE_PROVIDER);
            default:
                return Arrays.asList(LocationManager.NETWORK_PROVIDER);
        }
    }

    private static LocationManager locationManager(com.google.android.gms.common.api.j client) {
        ar.b(client.e(), "GoogleApiClient is not connected yet.");
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
