/*
 * Carries a peer id and a long noOperationTime value on top of the inherited header.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class SetnoOperationTimeRequest extends SignalingMessage {
    /**
     * Stored as a long with no range check, so zero or negative values are kept as given.
     */
    private long noOperationTime;
    private String peerID;

    public long getNoOperationTime() {
        return this.noOperationTime;
    }

    public String getPeerID() {
        return this.peerID;
    }

    public void setNoOperationTime(long noOperationTime) {
        this.noOperationTime = noOperationTime;
    }

    public void setPeerID(String peerID) {
        this.peerID = peerID;
    }
}
