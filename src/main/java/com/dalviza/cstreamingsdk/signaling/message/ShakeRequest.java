/*
 * Carries an instance id, a peer id and a shake duration on top of the inherited header. Fields
 * are plain get/set pairs.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class ShakeRequest extends SignalingMessage {
    private String instanceId;
    private String peerID;
    /**
     * Kept as a long with no unit conversion or bounds, and an unset request reads 0.
     */
    private long shakeDuration;

    public String getInstanceId() {
        return this.instanceId;
    }

    public String getPeerID() {
        return this.peerID;
    }

    public long getShakeDuration() {
        return this.shakeDuration;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setPeerID(String peerID) {
        this.peerID = peerID;
    }

    public void setShakeDuration(long shakeDuration) {
        this.shakeDuration = shakeDuration;
    }
}
