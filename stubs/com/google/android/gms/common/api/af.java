// Stand-in for Google Play services API client: the GoogleApiClient implementation. Connecting
// signs in (see SignInClient), then calls the connection callbacks on the client's looper.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.ar;
import com.google.android.gms.signin.internal.SignInClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class af extends j {
    final Context context;
    /** Runs the connection steps on the client's looper. */
    final Handler j;
    final Lock lock = new ReentrantLock();
    final ClientSettings settings;
    final SignInClient signIn;
    private final List<l> callbacks;
    private final List<m> failedListeners;
    private x connection;

    /**
     * autoManageId and supportManageId are the ids a lifecycle manager holds this client under
     * (-1 for none); the managers keep them, the client does not need them.
     */
    public af(Context context, Looper looper, ClientSettings settings, SignInClient signIn, Map<c, Object> apis,
              List<l> callbacks, List<m> failedListeners, int autoManageId, int supportManageId) {
        ar.b(!apis.isEmpty(), "must call addApi() to add at least one API");
        this.context = context;
        this.j = new Handler(looper);
        this.settings = settings;
        this.signIn = signIn;
        this.callbacks = new ArrayList<>(callbacks);
        this.failedListeners = new ArrayList<>(failedListeners);
    }

    @Override
    public void b() {
        x started;
        lock.lock();
        try {
            if (connection != null) {
                return;
            }
            started = new x(this);
            connection = started;
        } finally {
            lock.unlock();
        }
        started.start();
    }

    @Override
    public void c() {
        lock.lock();
        try {
            if (connection != null) {
                connection.stop();
                connection = null;
                signIn.signOut();
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean d() {
        lock.lock();
        try {
            return connection != null && !connection.b(x.CONNECTED);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean e() {
        lock.lock();
        try {
            return connection != null && connection.b(x.CONNECTED);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    /** Called by x with lock held. */
    void connected(x finished) {
        if (finished != connection) {
            return;
        }
        for (l callback : new ArrayList<>(callbacks)) {
            callback.a(null);
        }
    }

    /** Called by x with lock held. */
    void failed(x finished, ConnectionResult result) {
        if (finished != connection) {
            return;
        }
        connection = null;
        for (m listener : new ArrayList<>(failedListeners)) {
            listener.a(result);
        }
    }
}
