/*
 * Signaling message carrying an SDP answer between the two peers named by from and to. It holds
 * only data and has no behavior of its own.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class AnswerNotify extends SignalingMessage {
    private String from;
    private String sdp;
    private String to;

    public String getFrom() {
        return from;
    }

    public String getSdp() {
        return sdp;
    }

    public String getTo() {
        return to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setSdp(String sdp) {
        this.sdp = sdp;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
