/*
 * Applies one ConnectionResult to an x while holding x.b's lock, on whatever thread runs the task.
 * Depending on x.b(2), the result's b() and x.a(result), it does nothing, calls g(), calls h()
 * then g(), or passes the result to x.b.
 */
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

final class z implements Runnable {

    final x a;
    final ConnectionResult b;
    final y c;

    @Override
    public final void run() {
        x instance = a;
        ConnectionResult connectionResult = b;
        instance.b.lock();
        // The unlock in the finally block covers every early return below.
        try {
            if(!instance.b(2)) {
                return;
            }

            if(connectionResult.b()) {
                instance.g();
                return;
            }

            if(instance.a(connectionResult)) {
                instance.h();
                instance.g();
                return;
            }

            instance.b(connectionResult);
        }
        finally {
            instance.b.unlock();
        }
    }

    z(y callbacks, x client, ConnectionResult result) {
        c = callbacks;
        a = client;
        b = result;
    }
}
