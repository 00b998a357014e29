package com.dalviza.cstreamingsdk.signaling.message;

/**
 * Leaves the room.
 */
public class LeaveRoomRequest extends SignalingMessage {
    /**
     * Stays null until setPeerID runs; this class never reads it.
     */
    private String peerID;

    public void setPeerID(String peerID) {
        this.peerID = peerID;
    }
}
