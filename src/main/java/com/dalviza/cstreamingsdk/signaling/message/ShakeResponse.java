/*
 * Holds the result string of a shake request with the instance id and peer id it refers to, plus
 * the inherited header. The string fields are null until set.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class ShakeResponse extends SignalingMessage {
    private String instanceId;
    private String peerID;
    private String result;

    public String getInstanceId() {
        return this.instanceId;
    }

    public String getPeerID() {
        return this.peerID;
    }

    public String getResult() {
        return this.result;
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
