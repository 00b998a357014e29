package com.beltetec.cloud.util;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's caches.
 */
public final class DataCleanManager {

    private DataCleanManager() {
    }

    /**
     * Deletes what the internal and the external cache folders hold.
     */
    public static void clearIntExtCache(Context context) {
        deleteChildren(context.getCacheDir());
        // getExternalCacheDir can be null when external storage is unavailable; deleteChildren
        // then does nothing.
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        // listFiles returns null for a plain file or on an I/O error, which ends the recursion.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Contents go first because File.delete fails on a non-empty folder; the cache folders
            // themselves stay.
            deleteChildren(child);
            child.delete();
        }
    }
}
