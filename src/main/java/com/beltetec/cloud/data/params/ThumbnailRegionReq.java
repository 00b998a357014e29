package com.beltetec.cloud.data.params;

import java.util.List;

/**
 * Asks for thumbnails of some instances, with an optional quality and size.
 */
public class ThumbnailRegionReq {
    /**
     * Unlike ScreenShortUrlReq, nothing is set at construction: the instance list too starts null
     * until its setter runs.
     */
    private List<InstanceRegion> instanceRegions;
    private Integer quality;
    private Integer width;
    private Integer height;

    public List<InstanceRegion> getInstanceRegions() {
        return instanceRegions;
    }

    public void setInstanceRegions(List<InstanceRegion> instanceRegions) {
        this.instanceRegions = instanceRegions;
    }

    public Integer getQuality() {
        return quality;
    }

    public void setQuality(Integer quality) {
        this.quality = quality;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }
}
