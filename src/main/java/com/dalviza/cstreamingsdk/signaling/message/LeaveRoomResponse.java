/*
 * Reply to leaving a room, holding the peer ID and a result string, both of which are null until
 * set.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class LeaveRoomResponse extends SignalingMessage {
    private String peerID;
    private String result;

    public String getPeerID() {
        return peerID;
    }

    public String getResult() {
        return result;
    }

    public void setPeerID(String peerID) {
        this.peerID = peerID;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
