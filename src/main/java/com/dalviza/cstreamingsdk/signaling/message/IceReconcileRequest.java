package com.dalviza.cstreamingsdk.signaling.message;

/**
 * Asks the other peer to reconcile ICE before the call restarts.
 */
public class IceReconcileRequest extends SignalingMessage {
    /**
     * Both stay null until their setters run; nothing here reads them back.
     */
    private String from;
    private String to;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
