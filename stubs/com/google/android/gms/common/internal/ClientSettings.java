// Stand-in for Google Play services: the settings an API client is built with (its scopes).
package com.google.android.gms.common.internal;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ClientSettings {
    public final Set<String> scopes;

    public ClientSettings(Set<String> scopes) {
        this.scopes = Collections.unmodifiableSet(new HashSet<>(scopes));
    }
}
