package com.dalviza.cstreamingsdk.signaling.message;

/**
 * The server reports an error and ends the signaling session.
 */
public class SignalingErrorNotify extends SignalingMessage {
    /**
     * There are no setters, so nothing here assigns these: code reads 0 and message null until
     * filled.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
