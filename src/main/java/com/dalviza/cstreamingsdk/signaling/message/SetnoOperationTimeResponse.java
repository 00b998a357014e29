/*
 * Holds a peer id and a result string, plus the inherited header fields. It pairs by name with
 * SetnoOperationTimeRequest.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class SetnoOperationTimeResponse extends SignalingMessage {
    private String peerID;
    private String result;

    public String getPeerID() {
        return this.peerID;
    }

    public String getResult() {
        return this.result;
    }

    public void setPeerID(String peerID) {
        this.peerID = peerID;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
