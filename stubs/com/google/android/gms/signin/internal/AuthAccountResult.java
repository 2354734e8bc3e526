// Stand-in for Google Play services sign-in: AuthAccountResult, the scopes a sign-in granted.
package com.google.android.gms.signin.internal;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AuthAccountResult {
    public final Set<String> grantedScopes;

    public AuthAccountResult(Set<String> grantedScopes) {
        this.grantedScopes = Collections.unmodifiableSet(new HashSet<>(grantedScopes));
    }
}
