/*
 * Carries a line id with the instance id and peer id it applies to, on top of the inherited
 * header. All three are strings that stay null until set.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class SwitchLineRequest extends SignalingMessage {
    private String instanceId;
    private String lineId;
    private String peerID;

    public String getInstanceId() {
        return this.instanceId;
    }

    public String getLineId() {
        return this.lineId;
    }

    public String getPeerID() {
        return this.peerID;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setPeerID(String peerID) {
        this.peerID = peerID;
    }
}
