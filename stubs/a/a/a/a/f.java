// Stand-in for Fabric: the entry point that starts crash-reporting kits. Records them and logs.
package a.a.a.a;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class f {
    private static final String TAG = "Fabric";
    private static final List<Object> kits = new ArrayList<>();

    private f() {
    }

    /** Starts the kits for the app; the kits of the latest start are kept. */
    public static synchronized void a(Context context, Object... started) {
        kits.clear();
        kits.addAll(Arrays.asList(started));
        Log.i(TAG, "started " + kits.size() + " kit(s) for " + context.getPackageName());
    }

    public static synchronized List<Object> kits() {
        return Collections.unmodifiableList(new ArrayList<>(kits));
    }
}
