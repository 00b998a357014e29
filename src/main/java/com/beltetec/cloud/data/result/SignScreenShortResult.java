package com.beltetec.cloud.data.result;

import com.beltetec.cloud.data.model.ThumbnailRegion;

/**
 * The outcome of a one-instance screenshot: its picture, or an error text.
 */
public class SignScreenShortResult {
    /**
     * Each constructor sets only one field, so a non-null error marks failure and success stays
     * null.
     */
    private String error;
    private ThumbnailRegion success;

    public SignScreenShortResult(ThumbnailRegion success) {
        this.success = success;
    }

    public SignScreenShortResult(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public ThumbnailRegion getSuccess() {
        return success;
    }
}
