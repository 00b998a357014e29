package com.beltetec.cloud.data.params;

import java.util.List;

/**
 * Asks for screenshot URLs of some instances; the optional settings are left out when null.
 */
public class ScreenShortUrlReq {
    /**
     * The list is kept as given, not copied; changing it afterwards changes the request.
     */
    private final List<String> instanceCodes;
    private Boolean fullQuality;
    private Float scale;
    private Integer rotate;

    /**
     * Only instanceCodes is set here; fullQuality, scale and rotate start null.
     */
    public ScreenShortUrlReq(List<String> instanceCodes) {
        this.instanceCodes = instanceCodes;
    }

    public List<String> getInstanceCodes() {
        return instanceCodes;
    }

    public Boolean getFullQuality() {
        return fullQuality;
    }

    public void setFullQuality(Boolean fullQuality) {
        this.fullQuality = fullQuality;
    }

    public Float getScale() {
        return scale;
    }

    public void setScale(Float scale) {
        this.scale = scale;
    }

    public Integer getRotate() {
        return rotate;
    }

    public void setRotate(Integer rotate) {
        this.rotate = rotate;
    }
}
