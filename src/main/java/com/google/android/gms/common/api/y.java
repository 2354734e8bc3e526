/*
 * Relays a sign-in callback to the x it was built with. While that weakly held x is still
 * reachable, a z task carrying the ConnectionResult is posted through its a.j, and the
 * AuthAccountResult is dropped.
 */
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.signin.internal.AuthAccountResult;

import java.lang.ref.WeakReference;

final class y extends com.google.android.gms.signin.internal.b {
    private final WeakReference a;

    @Override
    public final void a(ConnectionResult connectionResult, AuthAccountResult accountResult) {
        x clientInstance = (x)a.get();
        if (clientInstance != null) {
            clientInstance.a.j.post(new z(this, clientInstance, connectionResult));
        }
    }

    y(x client) {
        a = new WeakReference(client);
    }
}
