/* Stand-in for the Qiyu SDK's internal collection check (the SDK is not served by any registry). */
package com.qiyukf.android.extension.c;

import java.util.Collection;

public final class a {
    private a() {}

    /** Whether the collection is null or empty. */
    public static boolean a(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
