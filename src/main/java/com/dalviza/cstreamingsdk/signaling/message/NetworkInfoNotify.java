/*
 * Sends jitter, loss and round-trip time from one peer to another. The three NetworkInfo fields
 * are repeated inline here instead of being nested in a NetworkInfo object, so this message's JSON
 * layout differs from the heartbeat messages', which put these figures under networkInfo.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class NetworkInfoNotify extends SignalingMessage {
    private String from;
    private long jitter;
    private double lost;
    private long rtt;
    private String to;

    public String getFrom() {
        return from;
    }

    public long getJitter() {
        return jitter;
    }

    public double getLost() {
        return lost;
    }

    public long getRtt() {
        return rtt;
    }

    public String getTo() {
        return to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setJitter(long jitter) {
        this.jitter = jitter;
    }

    public void setLost(double lost) {
        this.lost = lost;
    }

    public void setRtt(long rtt) {
        this.rtt = rtt;
    }

    public void setTo(String to) {
        this.to = to;
    }

}
