// Stand-in for Google Play services API client: GoogleApiClient.Builder. The caller fills the
// fields and builds the client itself.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class k {
    /** Scopes of the added APIs. */
    public final Set<String> a = new HashSet<>();
    public final Context b;
    /** Added APIs and their options. */
    public final Map<c, Object> c = new HashMap<>();
    /** Activity whose lifecycle manages the client; null for an unmanaged client. */
    public FragmentActivity d;
    /** Id for an activity-managed client, or -1. */
    public int e = -1;
    /** Id for a support-activity-managed client, or -1. */
    public int f = -1;
    /** Failure listener of a managed client. */
    public m g;
    public Looper h;
    public SignInClient i = new SignInClient();
    public final List<l> j = new ArrayList<>();
    public final List<m> k = new ArrayList<>();

    public k(Context context) {
        this.b = context;
        this.h = context.getMainLooper();
    }

    public ClientSettings a() {
        return new ClientSettings(a);
    }
}
