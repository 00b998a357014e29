/*
 * Holds an instance id, a peer id and a storage type for a screenshot request, on top of the
 * inherited header. Fields are set and read directly.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class ScreenShotRequest extends SignalingMessage {
    private String instanceId;
    private String peerID;
    /**
     * Any int is kept as is, and an unset value reads 0.
     */
    private int storageType;

    public String getInstanceId() {
        return this.instanceId;
    }

    public String getPeerID() {
        return this.peerID;
    }

    public int getStorageType() {
        return this.storageType;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setPeerID(String peerID) {
        this.peerID = peerID;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }
}
