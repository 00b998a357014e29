package com.dalviza.cstreamingsdk.signaling.message;

/**
 * Asks for the room's peers after the websocket reconnected.
 */
public class GetRoomInfoRequest extends SignalingMessage {
    /**
     * Stays null until setPeerID runs; this class never reads it.
     */
    private String peerID;

    public void setPeerID(String peerID) {
        this.peerID = peerID;
    }
}
