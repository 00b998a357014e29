/*
 * Carries a MediaConfig object and the peer id it targets, on top of the inherited header.
 */
package com.dalviza.cstreamingsdk.signaling.message;

import com.dalviza.cstreamingsdk.api.MediaConfig;

public class UpdateMediaConfig extends SignalingMessage {
    /**
     * The setter keeps the caller's reference, so later changes to that MediaConfig object are
     * seen through this message.
     */
    private MediaConfig mediaConfig;
    private String peerID;

    public MediaConfig getMediaConfig() {
        return this.mediaConfig;
    }

    public String getPeerID() {
        return this.peerID;
    }

    public void setMediaConfig(MediaConfig mediaConfig) {
        this.mediaConfig = mediaConfig;
    }

    public void setPeerID(String peerID) {
        this.peerID = peerID;
    }
}
