package com.beltetec.cloud.data.result;

import com.beltetec.cloud.data.model.ThumbnailRegion;

import java.util.List;

/**
 * The outcome of a thumbnail request: the thumbnails, or an error text.
 */
public class ThumbnailRegionResult {
    private String error;
    private List<ThumbnailRegion> success;

    /**
     * Passing a null list leaves both fields null, so checking error alone reads it as success.
     */
    public ThumbnailRegionResult(List<ThumbnailRegion> success) {
        this.success = success;
    }

    public ThumbnailRegionResult(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public List<ThumbnailRegion> getSuccess() {
        return success;
    }
}
