// Stand-in for Google Play services: ConnectionResult, the outcome of connecting an API client.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;

    public final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    /** True when the connection succeeded. */
    public boolean b() {
        return statusCode == SUCCESS;
    }

    @Override
    public String toString() {
        return "ConnectionResult(statusCode=" + statusCode + ")";
    }
}
