// Stand-in for Fabric: the entry point that starts crash-reporting kits. Logs the start.
package a.a.a.a;

import android.content.Context;
import android.util.Log;

public final class f {
    private f() {
    }

    /** Starts the kits for the app. */
    public static void a(Context context, Object... kits) {
        Log.i("Fabric", "started " + kits.length + " kit(s) for " + context.getPackageName());
    }
}
