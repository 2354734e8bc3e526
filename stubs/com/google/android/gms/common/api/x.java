// Stand-in for Google Play services API client: one connection attempt of an af client. The
// sign-in answer comes back through y and z, which run under lock b.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

import java.util.concurrent.locks.Lock;

final class x {
    static final int DISCONNECTED = 0;
    static final int SIGNING_IN = 2;
    static final int CONNECTED = 3;

    final af a;
    final Lock b;
    private int stage = DISCONNECTED;

    x(af client) {
        this.a = client;
        this.b = client.lock;
    }

    void start() {
        b.lock();
        try {
            stage = SIGNING_IN;
        } finally {
            b.unlock();
        }
        a.signIn.signIn(a.settings.scopes, new y(this));
    }

    /** Caller holds b. */
    void stop() {
        stage = DISCONNECTED;
    }

    /** True when the attempt is at the given stage. Caller holds b. */
    boolean b(int expected) {
        return stage == expected;
    }

    /** Finishes connecting. Caller holds b. */
    void g() {
        stage = CONNECTED;
        a.connected(this);
    }

    /** True when a sign-in failure can be passed over: no added API needs a scope. */
    boolean a(ConnectionResult result) {
        return a.settings.scopes.isEmpty();
    }

    /** Goes on without sign-in. */
    void h() {
        a.signIn.signOut();
    }

    /** Fails the attempt. Caller holds b. */
    void b(ConnectionResult result) {
        stage = DISCONNECTED;
        a.failed(this, result);
    }
}
