/*
 * Plain holder for one ICE candidate that converts to and from the WebRTC IceCandidate type, so a
 * candidate can travel inside signaling messages.
 */
package com.dalviza.cstreamingsdk.signaling.message;

import org.webrtc.IceCandidate;

public class Candidate {
    private String sdp;
    private int sdpMLineIndex;
    private String sdpMid;

    /**
     * Copies the three public fields of the IceCandidate; passing null throws a
     * NullPointerException at the first field read.
     */
    public static Candidate fromIceCandidate(IceCandidate iceCandidate) {
        Candidate candidate = new Candidate();
        candidate.setSdp(iceCandidate.sdp);
        candidate.setSdpMid(iceCandidate.sdpMid);
        candidate.setSdpMLineIndex(iceCandidate.sdpMLineIndex);
        return candidate;
    }

    public String getSdp() {
        return sdp;
    }

    public int getSdpMLineIndex() {
        return sdpMLineIndex;
    }

    public String getSdpMid() {
        return sdpMid;
    }

    public void setSdp(String sdp) {
        this.sdp = sdp;
    }

    public void setSdpMLineIndex(int sdpMLineIndex) {
        this.sdpMLineIndex = sdpMLineIndex;
    }

    public void setSdpMid(String sdpMid) {
        this.sdpMid = sdpMid;
    }

    /**
     * Builds a new IceCandidate in its constructor's order: sdpMid, then sdpMLineIndex, then sdp.
     * sdpMLineIndex is 0 if it was never set.
     */
    public IceCandidate toIceCandidate() {
        return new IceCandidate(sdpMid, sdpMLineIndex, sdp);
    }
}
