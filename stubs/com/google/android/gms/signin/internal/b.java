// Stand-in for Google Play services sign-in: the callbacks that receive a sign-in answer.
package com.google.android.gms.signin.internal;

import com.google.android.gms.common.ConnectionResult;

public abstract class b {
    public abstract void a(ConnectionResult result, AuthAccountResult accountResult);
}
