/*
 * Holds a peer id and a result string as the reply to a line switch. It has no instance id or line
 * id field.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class SwitchLineResponse extends SignalingMessage {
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
