/*
 * Gets one device position and posts it on the shared Otto bus as a LocationEvent. The constructor
 * builds apiClient with this object added to both of the builder's listener lists and with the api
 * object from the location package added. It picks one of three construction paths from the
 * builder's id fields, then registers itself on the bus. When a(Bundle) runs, it posts the last
 * known location if there is one; otherwise it requests updates with itself as the listener.
 * a(Location) posts the first non-null position after removing that request and calling c() on the
 * client.
 */
package com.solveno.b;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.af;
import com.google.android.gms.common.api.as;
import com.google.android.gms.common.api.at;
import com.google.android.gms.common.api.av;
import com.google.android.gms.common.api.aw;
import com.google.android.gms.common.api.ax;
import com.google.android.gms.common.api.c;
import com.google.android.gms.common.api.j;
import com.google.android.gms.common.api.k;
import com.google.android.gms.common.api.l;
import com.google.android.gms.common.api.m;
import com.google.android.gms.common.internal.ar;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.g;
import com.google.android.gms.maps.model.LatLng;
import com.solveno.ApplicationState;

public final class LocationFetcher implements l, m, g {
    private com.squareup.otto.Bus eventBus;
    public j apiClient;

    public LocationFetcher(ApplicationState applicationState) {
        j client = null;
        this.eventBus = ApplicationState.bus;
        k builder = new k(applicationState);
        builder.j.add(this);
        builder.k.add(this);
        c api = com.google.android.gms.location.j.a;
        builder.c.put(api, null);
        builder.a.addAll(api.c);

        // This check needs at least one entry in builder.c; the put just above supplies it, so
        // removing that put makes construction fail.
        ar.b(!builder.c.isEmpty(), "must call addApi() to add at least one API");
        // A non-negative e registers a new client under id e, a non-negative f registers one under
        // id f, and otherwise a client is built with no id; in both id paths an id already in use
        // fails the duplicate check.
        if (builder.e >= 0) {
            as manager = as.a(builder.d);
            client = new af(builder.b.getApplicationContext(), builder.h, builder.a(), builder.i, builder.c, builder.j, builder.k, builder.e, -1);
            int clientId = builder.e;
            m failedListener = builder.g;
            ar.a(client, "GoogleApiClient instance cannot be null");
            ar.a(manager.c.indexOfKey(clientId) < 0, "Already managing a GoogleApiClient with id " + clientId);
            at managedClient = new at(manager, clientId, client, failedListener);

            manager.c.put(clientId, managedClient);
            if (manager.a && !manager.b) {
                client.b();
            }
        } else if (builder.f >= 0) {
            av supportManager = av.a(builder.d);
            int clientId = builder.f;

            if (supportManager.f() != null) {
                // When f() is non-null, a client already stored under this id is reused rather
                // than rebuilt.
                aw existing = supportManager.b(clientId);
                if (existing != null) {
                    client = existing.j;
                }
            }
            if (client == null) {
                client = new af(builder.b.getApplicationContext(), builder.h, builder.a(), builder.i, builder.c, builder.j, builder.k, -1, builder.f);
            }
            int managedId = builder.f;
            m failedListener = builder.g;
            ar.a(client, "GoogleApiClient instance cannot be null");
            ar.a(supportManager.a.indexOfKey(managedId) < 0, "Already managing a GoogleApiClient with id " + managedId);
            ax managedClient = new ax(client, failedListener, (byte) 0);
            supportManager.a.put(managedId, managedClient);
            if (supportManager.f() != null) {
                android.support.v4.app.LoaderManager.enableDebugLogging(false);
                supportManager.k().a(managedId, supportManager);
            }
        } else {
            // This path passes builder.b itself, while the id paths pass its application context.
            client = new af(builder.b, builder.h, builder.a(), builder.i, builder.c, builder.j, builder.k, -1, -1);
        }
        this.apiClient = client;
        this.eventBus.register(this);
    }

    @Override
    public final void a(Bundle bundle) {
        // A SecurityException from any of the location calls below is swallowed, so nothing is
        // posted and no retry happens.
        try {
            Location location = com.google.android.gms.location.j.b.a(this.apiClient);
            if (location != null) {
                a(location);
            } else {
                // No cached fix: request high-accuracy updates every millisecond until one arrives
                LocationRequest request = new LocationRequest();
                LocationRequest.a();
                // If e is false here, d becomes (long) (1 / 6.0) = 0; the next lines then set e to
                // true and d to 1 explicitly.
                request.c = 1L;
                if (!request.e) {
                    request.d = (long) (request.c / 6.0);
                }
                LocationRequest.a();
                request.e = true;
                request.d = 1L;
                request.b = 100;
                // Registers this object as the update listener, so updates arrive in a(Location).
                com.google.android.gms.location.j.b.a(this.apiClient, request, this);
            }
        } catch (SecurityException e) {
        }
    }

    @Override
    public final void a(int i) {
    }

    @Override
    public final void a(ConnectionResult connectionResult) {
    }

    @Override
    public final void a(Location location) {
        // Both the last known fix and pushed updates end up here; a null value is ignored, so
        // nothing is posted for it.
        if (location != null) {
            com.google.android.gms.location.j.b.a(this.apiClient, this);
            this.apiClient.c();
            this.eventBus.post(new LocationEvent(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }
}
