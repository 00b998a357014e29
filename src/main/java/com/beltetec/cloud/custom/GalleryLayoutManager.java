package com.beltetec.cloud.custom;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A row (or column) of items that scrolls as one strip, like a gallery.
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    /**
     * Behaves as LinearLayoutManager; orientation and reverseLayout pass through unchanged.
     */
    public GalleryLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
