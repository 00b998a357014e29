/* Stand-in for XUI's CollectionUtils (not served by any registry). */
package com.xuexiang.xui.utils;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {}

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
