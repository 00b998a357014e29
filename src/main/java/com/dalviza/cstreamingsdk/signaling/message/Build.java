package com.dalviza.cstreamingsdk.signaling.message;

/**
 * The SDK build a join request reports.
 */
public class Build {
    /**
     * Stays null until setBuildTime runs; this class never fills it.
     */
    private String buildTime;

    public String getBuildTime() {
        return buildTime;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }
}
