/*
 * Carries a long interval value with from and to identifiers, on top of the inherited header.
 * Fields are plain get/set pairs.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class UserInteractionCheck extends SignalingMessage {
    private String from;
    /**
     * Stored as given with no bounds, and an unset check reads 0.
     */
    private long interval;
    private String to;

    public String getFrom() {
        return this.from;
    }

    public long getInterval() {
        return this.interval;
    }

    public String getTo() {
        return this.to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
