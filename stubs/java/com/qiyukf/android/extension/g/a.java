/* Stand-in for the Qiyu SDK's internal logger (the SDK is not served by any registry): writes to logcat. */
package com.qiyukf.android.extension.g;

import android.util.Log;

public final class a {
    private static final String TAG = "QiyuIPC";

    private a() {}

    /** Whether debug messages are logged. */
    public static boolean a() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void a(String message) {
        Log.d(TAG, message);
    }

    public static void a(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void b(String message) {
        Log.i(TAG, message);
    }

    public static void c(String message) {
        Log.w(TAG, message);
    }
}
