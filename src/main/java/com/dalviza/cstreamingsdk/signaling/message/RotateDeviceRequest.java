/*
 * Asks for a device rotation, naming the requesting peer and an instance ID.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class RotateDeviceRequest extends SignalingMessage {
    private String peerID;
    private String instanceId;

    public String getInstanceId() {
        return instanceId;
    }

    public String getPeerID() {
        return peerID;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setPeerID(String peerID) {
        this.peerID = peerID;
    }
}
