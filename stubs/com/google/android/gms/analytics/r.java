// Stand-in for Google Play services analytics: ExceptionParser, the base of exception describers.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class r {
    protected final Context context;
    private final List<String> packages;

    /** packages: names of the app's own packages, whose stack frames describe an exception best. */
    public r(Context context, Collection<String> packages) {
        this.context = context;
        this.packages = new ArrayList<>(packages);
    }

    /** Describes throwable, thrown on the named thread. */
    public abstract String a(String threadName, Throwable throwable);

    protected abstract String a(Throwable cause, StackTraceElement element, String threadName);

    /** The root cause of throwable. */
    protected Throwable a(Throwable throwable) {
        Throwable root = throwable;
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        return root;
    }

    /**
     * The first stack frame of a class in one of the app's packages, else the first frame; null
     * when there is no stack trace.
     */
    protected StackTraceElement b(Throwable throwable) {
        StackTraceElement[] trace = throwable.getStackTrace();
        if (trace == null || trace.length == 0) {
            return null;
        }
        for (StackTraceElement element : trace) {
            String className = element.getClassName();
            int lastDot = className.lastIndexOf('.');
            String packageName = lastDot < 0 ? "" : className.substring(0, lastDot);
            for (String name : packages) {
                if (packageName.startsWith(name)) {
                    return element;
                }
            }
        }
        return trace[0];
    }
}
