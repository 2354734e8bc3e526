/*
 * Produces a one-line description of a throwable: its simple class name, then the class, method
 * and line of a stack frame when one is given, then an optional tag in braces, then the exception
 * message if there is one.
 */
package com.solveno.a;

import android.content.Context;

import com.google.android.gms.analytics.r;

import java.util.Collection;

public final class ExceptionDescriber extends r {
    public ExceptionDescriber(Context context, Collection collection) {
        super(context, collection);
    }

    @Override
    public final String a(String str, Throwable th) {
        return a(a(th), b(a(th)), str);
    }

    @Override
    protected final String a(Throwable th, StackTraceElement stackTraceElement, String str) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(th.getClass().getSimpleName());
        if (stackTraceElement != null) {
            stringBuilder.append(String.format(" (@%s:%s:%s)", new Object[]{stackTraceElement.getClassName(), stackTraceElement.getMethodName(), Integer.valueOf(stackTraceElement.getLineNumber())}));
        }
        if (str != null) {
            stringBuilder.append(String.format(" {%s}", new Object[]{str}));
        }
        if (th.getMessage() != null) {
            stringBuilder.append(String.format(": %s", new Object[]{th.getMessage()}));
        }
        return stringBuilder.toString();
    }

}
