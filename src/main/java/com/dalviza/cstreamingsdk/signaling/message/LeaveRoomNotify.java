package com.dalviza.cstreamingsdk.signaling.message;

/**
 * The server removes peerID from the room, with the reason as code and message.
 */
public class LeaveRoomNotify extends SignalingMessage {
    /**
     * There are no setters, so nothing here assigns these: code reads 0 and the strings null until
     * filled.
     */
    private String peerID;
    private int code;
    private String message;

    public String getPeerID() {
        return peerID;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
