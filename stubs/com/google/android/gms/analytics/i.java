// Stand-in for Google Play services analytics: ExceptionReporter. Sends an exception hit for an
// uncaught exception, then hands it on to the previous handler.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class i implements Thread.UncaughtExceptionHandler {
    /** Describes the exception; when null, the exception's own toString is used. */
    public r b;
    private final s tracker;
    private final Thread.UncaughtExceptionHandler previous;

    /** context is accepted for the callers' sake; nothing here needs it. */
    public i(s tracker, Thread.UncaughtExceptionHandler previous, Context context) {
        this.tracker = tracker;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            String description = b != null ? b.a(thread.getName(), throwable) : String.valueOf(throwable);
            Map<String, String> hit = new LinkedHashMap<>();
            hit.put("type", "exception");
            hit.put("description", description);
            hit.put("fatal", "1");
            tracker.a(hit);
        } finally {
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}
