/*
 * Carries an image quality level with the instance id and peer id it applies to, on top of the
 * inherited header.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class SwitchImageQualityRequest extends SignalingMessage {
    /**
     * Any int is stored as given with no range check, and an unset value reads 0.
     */
    private int imageQuality;
    private String instanceId;
    private String peerID;

    public int getImageQuality() {
        return this.imageQuality;
    }

    public String getInstanceId() {
        return this.instanceId;
    }

    public String getPeerID() {
        return this.peerID;
    }

    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setPeerID(String peerID) {
        this.peerID = peerID;
    }
}
