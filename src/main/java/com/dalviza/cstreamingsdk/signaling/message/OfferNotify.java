/*
 * Carries an SDP offer between the peers named by from and to, using the same fields as
 * AnswerNotify.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class OfferNotify extends SignalingMessage {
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
