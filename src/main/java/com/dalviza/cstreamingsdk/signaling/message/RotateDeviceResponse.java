/*
 * Reply to a rotate request, with the same instanceId and peerID fields as the request plus a
 * result string.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class RotateDeviceResponse extends SignalingMessage {
    private String instanceId;
    private String peerID;
    /**
     * Null until set; this class defines no result values.
     */
    private String result;

    public String getInstanceId() {
        return instanceId;
    }

    public String getPeerID() {
        return peerID;
    }

    public String getResult() {
        return result;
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
