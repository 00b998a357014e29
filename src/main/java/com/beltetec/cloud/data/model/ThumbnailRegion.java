package com.beltetec.cloud.data.model;

/**
 * The screen picture of one instance: its code and the picture's URL.
 */
public class ThumbnailRegion {
    /**
     * instanceCode is how a URL is matched back to its instance.
     */
    private String instanceCode;
    private String url;

    public String getInstanceCode() {
        return instanceCode;
    }

    public String getUrl() {
        return url;
    }
}
