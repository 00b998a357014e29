/* Stand-in for the Qiyu SDK's internal equality check (the SDK is not served by any registry). */
package com.qiyukf.android.extension.c;

public final class c {
    private c() {}

    /** Null-safe equals. */
    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
