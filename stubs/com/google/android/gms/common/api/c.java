// Stand-in for Google Play services API client: Api, one service a client can use.
package com.google.android.gms.common.api;

import java.util.Collections;
import java.util.List;

public final class c {
    public final String name;
    /** The sign-in scopes the service needs. */
    public final List<String> c;

    public c(String name, List<String> scopes) {
        this.name = name;
        this.c = Collections.unmodifiableList(scopes);
    }

    @Override
    public String toString() {
        return "Api(" + name + ")";
    }
}
