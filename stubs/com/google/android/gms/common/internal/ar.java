// Stand-in for Google Play services: the argument and state checks (Preconditions).
package com.google.android.gms.common.internal;

import android.os.Looper;

public final class ar {
    private ar() {
    }

    /** Throws IllegalStateException unless called on the main thread. */
    public static void b(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }

    /** Throws IllegalStateException unless the condition holds. */
    public static void b(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    /** Throws IllegalArgumentException unless the condition holds. */
    public static void a(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /** Throws NullPointerException if reference is null; returns it otherwise. */
    public static <T> T a(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
