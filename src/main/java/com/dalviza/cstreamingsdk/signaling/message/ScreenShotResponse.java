/*
 * Holds the reply to a screenshot request: an image path, a result string, an instance id and a
 * peer id, plus the inherited header. All four fields are strings that stay null until set.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class ScreenShotResponse extends SignalingMessage {
    /**
     * Nothing ties this field to result, so it can be set or left null whatever result holds.
     */
    private String imagePath;
    private String instanceId;
    private String peerID;
    private String result;

    public String getImagePath() {
        return this.imagePath;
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

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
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
