package com.beltetec.cloud.data.params;

import com.beltetec.cloud.data.model.ThumbnailRegion;

import java.util.List;

/**
 * Reply to a screenshot-URL request: the instances whose picture was taken, with its URL.
 */
public class ScreenShortUrlResp {
    /**
     * Instances absent here got no picture; the list may be shorter than asked.
     */
    private List<ThumbnailRegion> successList;

    public List<ThumbnailRegion> getSuccessList() {
        return successList;
    }
}
