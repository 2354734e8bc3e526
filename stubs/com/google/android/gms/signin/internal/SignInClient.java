// Stand-in for Google Play services sign-in: the sign-in client an API client connects through.
package com.google.android.gms.signin.internal;

import com.google.android.gms.common.ConnectionResult;

import java.util.Collections;
import java.util.Set;

/**
 * There are no accounts here. Asking for no scopes succeeds (location comes from Android's own
 * LocationManager and needs none); asking for any scope answers SIGN_IN_REQUIRED.
 */
public final class SignInClient {
    public boolean signedIn;

    public void signIn(Set<String> scopes, b callbacks) {
        signedIn = scopes.isEmpty();
        if (signedIn) {
            callbacks.a(new ConnectionResult(ConnectionResult.SUCCESS), new AuthAccountResult(scopes));
        } else {
            callbacks.a(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED),
                    new AuthAccountResult(Collections.<String>emptySet()));
        }
    }

    public void signOut() {
        signedIn = false;
    }
}
