/*
 * Holds the result of an input method switch with the instance id, the peer id and the input
 * method type, plus the inherited header.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class SwitchInputMethodResponse extends SignalingMessage {
    /**
     * Kept as a raw int, as in SwitchInputMethodRequest. Nothing here checks it against the
     * request's value, and an unset value reads 0.
     */
    private int inputMethodType;
    private String instanceId;
    private String peerID;
    private String result;

    public int getInputMethodType() {
        return this.inputMethodType;
    }

    public String getInstanceId() {
        return this.instanceId;
    }

    public String getPeerID() {
        return this.peerID;
    }

    public String getResult() {
        return this.result;
    }

    public void setInputMethodType(int inputMethodType) {
        this.inputMethodType = inputMethodType;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setPeerID(String peerID) {
        this.peerID = peerID;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
