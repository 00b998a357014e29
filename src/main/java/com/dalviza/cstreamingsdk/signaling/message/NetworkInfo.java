/*
 * Network figures carried by heartbeat messages: jitter and round-trip time as longs, and loss as
 * a double.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class NetworkInfo {
    private long jitter;
    /**
     * This class fixes no units, and all three values default to 0.
     */
    private double lost;
    private long rtt;

    public long getJitter() {
        return jitter;
    }

    public double getLost() {
        return lost;
    }

    public long getRtt() {
        return rtt;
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
}
