/*
 * Carries an input method type with the instance id and peer id it applies to, on top of the
 * inherited header.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class SwitchInputMethodRequest extends SignalingMessage {
    /**
     * Stored as a raw int with no check against known types, and an unset value reads 0.
     */
    private int inputMethodType;
    private String instanceId;
    private String peerID;

    public int getInputMethodType() {
        return this.inputMethodType;
    }

    public String getInstanceId() {
        return this.instanceId;
    }

    public String getPeerID() {
        return this.peerID;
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
}
