package com.beltetec.cloud.data.result;

import com.beltetec.cloud.data.model.ThumbnailRegion;

import java.util.List;

/**
 * What a screen shows of a successful reply.
 */
public class ScreenSUrlInHomeView {
    private final List<ThumbnailRegion> successList;

    /**
     * The list is kept as passed, may be null, and may hold fewer instances than asked.
     */
    public ScreenSUrlInHomeView(List<ThumbnailRegion> successList) {
        this.successList = successList;
    }

    public List<ThumbnailRegion> getSuccessList() {
        return successList;
    }
}
