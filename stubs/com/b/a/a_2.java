// Stand-in for Crashlytics: the crash-reporting kit. Reports go to android.util.Log.
package com.b.a;

import android.util.Log;

public class a_2 {
    private static final String TAG = "CrashReport";

    public a_2() {
    }

    /** Reports a caught exception. */
    public static void a(Throwable throwable) {
        Log.w(TAG, "caught exception", throwable);
    }

    /** Records a log message. */
    public static void a(String message) {
        Log.i(TAG, message);
    }
}
